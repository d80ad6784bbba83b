/*
 * Holds the content payload that is decoded from JSON with kotlinx.serialization and passed
 * between Android components as a Parcelable. The outer result groups optional popup, explanation
 * and content sections, and two of those sections reuse the nested TgContent shape.
 */
package com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceHomePageContent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every section defaults to null, so a payload that lacks a key still decodes. The property names
 * differ from the keys they read: tgStiUpgradeContent reads "planCancellationPopupContent", and
 * tgFfContent reads "stiContent".
 */
@CommonParcelize
@Serializable
data class TgContentResult(
    @SerialName("stiReplacementPopupContent") val stiReplacementPopupContent: TgStiContent? = null,
    @SerialName("refundPopupContent") val refundPopupContent: TgRefundContent? = null,
    @SerialName("explanationContent") val explanationContent: TgExplanationContent? = null,
    @SerialName("planCancellationPopupContent") val tgStiUpgradeContent: TgContent? = null,
    @SerialName("stiContent") val tgFfContent: TgContent? = null,
) : Parcelable {
/**
 * The seven content fields that have no default are required. If any of those keys is missing,
 * decoding fails instead of producing null.
 */
@CommonParcelize
@Serializable
data class TgContent(
    @SerialName("tgPopUpContentV3") val tgPopUpContentV3: TgPopUpContentV3? = null,
    @SerialName("tgOnPageCardContentV2") val tgOnPageCardContentV2: TgOnPageCardContentV2? = null,
    @SerialName("tgPopUpContentV2") val tgPopUpContentV2: TgPopUpContentV2? = null,
    @SerialName("tgOnPageCardContent") val tgOnPageCardContent: TgOnPageCardContent,
    @SerialName("tgPopUpContent") val tgPopUpContent: TgPopUpContent,
    @SerialName("tgStickyNudgeContent") val tgStickyNudgeContent: TgStickyNudgeContent,
    @SerialName("tgSrpContent") val tgSrpContent: TgSrpContent,
    @SerialName("tgUnavailableContent") val tgUnavailableContent: TgUnavailableContent,
    @SerialName("tgLabelContent") val tgLabelContent: TgLabelContent,
    @SerialName("tgTripListingContent") val tgTripListingContent: TgTripListingContent,
    @SerialName("tgTripDetailPageContent") val tgTripDetailPageContent: TgTripDetailPageContent,
    @SerialName("tgCancellationPopupBookedWithCoupon") val tgCancellationPopupBookedWithCoupon: TgCancellationPopupBookedWithCoupon? = null,
    @SerialName("tgCancellationPopupOptedTg") val tgCancellationPopupOptedTg: TgCancellationPopupOptedTg? = null,
    @SerialName("tgHomePageContent") val tgHomePageContent: InsuranceHomePageContent? = null,
) : Parcelable

}
