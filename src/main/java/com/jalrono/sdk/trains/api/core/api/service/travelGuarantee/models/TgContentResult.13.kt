/*
 * Insurance content result model, decoded with kotlinx serialization and passed between Android
 * components as a Parcelable. A result pairs the insurance type and plan name with a TgContent,
 * which may carry an optional InsuranceCta and an optional TgPopUpContentV3 built from
 * ToolTipPoint lists.
 */
package com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * Every property here is required, so decoding fails when any field is absent.
 */
@CommonParcelize
@Serializable
data class TgContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: TgContent
) : Parcelable {

    /***
     * This class is used to store the content of the insurance.
     */
    @CommonParcelize
    @Serializable
    data class TgContent(
        val title: String,
        val benefits: List<String>,
        val cta: InsuranceCta? = null,
        val tgPopUpContentV3: TgPopUpContentV3? = null
    ) : Parcelable

    /**
     * Text and tooltip points come in parallel with-TG and without-TG pairs; only subHeaderLabel
     * may be missing from the source.
     */
    @CommonParcelize
    @Serializable
    data class TgPopUpContentV3(
        val quickTipIconUrl: String,
        val negativeCTA: String,
        val positiveCTA: String,
        val lottieUrl: String,
        val lottieBgImageUrl: String,
        val logoUrl: String,
        val approxRefundTextWithTG: String,
        val approxRefundTextWithoutTG: String,
        val headerLabel: String,
        val subHeaderLabel: String? = null,
        val toolTipPointsWithTg: List<ToolTipPoint>,
        val toolTipPointsWithoutTg: List<ToolTipPoint>
    ) : Parcelable

    /**
     * One tooltip row made of three plain strings, all required during decoding.
     */
    @CommonParcelize
    @Serializable
    data class ToolTipPoint(
        val text: String,
        val value: String,
        val type: String
    ) : Parcelable
}
