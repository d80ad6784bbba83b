/*
 * Models an immutable content tree that is both serializable and parcelable: a result holds a plan
 * name and a TgContent, which holds display strings, a visibility object and optional term
 * summaries built from items with optional tooltips.
 */
package com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * insuranceType here and inside TgContent are separate fields, and nothing here keeps them equal.
 */
@Serializable
@CommonParcelize
data class TgContentResult(
    val insuranceType: String?,
    val insurancePlanName: String,
    val content: TgContent
) : Parcelable {
    /**
     * Every field except visibility has a default (null, or false for claimDownloadable), so
     * absent keys still decode; visibility has no default and must be supplied.
     */
    @Serializable
    @CommonParcelize
    data class TgContent constructor(
        val insuranceType: String? = null,
        val tgAppName: String? = null,
        val footer: String? = null,
        val foHeading: String? = null,
        val foBody: String? = null,
        val foHeader: String? = null,
        val foIcon: String? = null,
        val foPolicy: String? = null,
        val disclaimer: String? = null,
        val visibility: TgContentVisibility,
        val remainingContent: String? = null,
        val lifeHeader: String? = null,
        val clubContent: String? = null,
        val remainingClubContent: String? = null,
        val footerTile: String? = null,
        val claimDownloadable: Boolean = false,
        val notEligibleHeader: String? = null,
        val notEligibleContent: String? = null,
        val cancellationRules: TgTermsGlance? = null,
        val termsAndConditions: TgTermsGlance? = null,
        val dateTimeColor: String? = null,
        val bannerText: String? = null,
        val bannerIcon: String? = null,
    ) : Parcelable

    /**
     * Neither field has a default, so any present cancellationRules or termsAndConditions must
     * carry both.
     */
    @Serializable
    @CommonParcelize
    data class TgTermsGlance constructor(
        val termsList: List<TgTermsItem>, val tncText: String,
    ) :
        Parcelable

    /**
     * tooltip may be null but has no default, so callers must pass it explicitly.
     */
    @Serializable
    @CommonParcelize
    data class TgTermsItem constructor(
        val id: String,
        val infoText: String,
        val tooltip: TgTermsTooltip?,
    ) : Parcelable

    /**
     * title may be null, while items is required.
     */
    @Serializable
    @CommonParcelize
    data class TgTermsTooltip constructor(val title: String?, val items: List<String>) :
        Parcelable
}
