/*
 * Holds travel-guarantee content for one insurance type and plan name. It is serializable with
 * kotlinx.serialization and Parcelable, so it can be decoded and passed between Android
 * components. The outer class pairs the two strings with a TgContent bundle, whose fields each
 * hold content for one screen, card or popup.
 */
package com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceHomePageContent
import kotlinx.serialization.Serializable

/**
 * Both strings are unconstrained here, so no set of allowed values is enforced.
 */
@Serializable
@CommonParcelize
class TgContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: TgContent,
) : Parcelable {

    /**
     * As a data class, its equality and copy use all six fields. The fields headerImage and
     * description may be absent when decoding, but infoText is required.
     */
    @Serializable
    @CommonParcelize
    data class TgCancellationPopupOptedTg(
        val title: String,
        val positiveButtonText: String,
        val negativeButtonText: String,
        val headerImage: String? = null,
        val description: String? = null,
        val infoText: InfoText,
    ) : Parcelable

    /**
     * Fields with a null default may be missing from the serialized input. The eight fields
     * without a default are required, so decoding fails if any of them is absent.
     */
    @Serializable
    @CommonParcelize
    class TgContent(
        val tgPopUpContentV3: TgPopUpContentV3? = null,
        val tgOnPageCardContentV2: TgOnPageCardContentV2? = null,
        val tgPopUpContentV2: TgPopUpContentV2? = null,
        val tgOnPageCardContent: TgOnPageCardContent,
        val tgPopUpContent: TgPopUpContent,
        val tgStickyNudgeContent: TgStickyNudgeContent,
        val tgSrpContent: TgSrpContent,
        val tgUnavailableContent: TgUnavailableContent,
        val tgLabelContent: TgLabelContent,
        val tgTripListingContent: TgTripListingContent,
        val tgTripDetailPageContent: TgTripDetailPageContent,
        val tgCancellationPopupBookedWithCoupon: TgCancellationPopupBookedWithCoupon? = null,
        val tgCancellationPopupOptedTg: TgCancellationPopupOptedTg? = null,
        val tgHomePageContent: InsuranceHomePageContent? = null,
    ) : Parcelable
}
