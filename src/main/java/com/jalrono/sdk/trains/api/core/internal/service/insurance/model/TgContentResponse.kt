/*
 * Describes a decoded response with an insurance type, a plan name, and a bundle of content blocks
 * for many screens, all read through kotlinx.serialization.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

/**
 * None of the three top-level properties has a default, so decoding fails when any of them is
 * missing from the input.
 */
@Serializable
data class TgContentResponse(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: TgContent,
) {
    // Fields defaulting to null may be absent from the response; all others are required.
    @Serializable
    class TgContent(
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
        val tgPopUpContentV3: TgPopUpContentV3? = null,
    )

    /**
     * All five strings are required, so decoding fails if any of them is absent.
     */
    @Serializable
    data class TGCancellationDialogContent(
        val title: String,
        val subTitle: String,
        val positiveButtonCTA: String,
        val negativeButtonCTA: String,
        val headerImage: String,
    )

    /**
     * Each constant holds a string in value that matches its own name, so value and name give the
     * same text.
     */
    enum class TGTermType(val value: String) {
        IMAGE("IMAGE"),
        TEXT("TEXT"),
    }
}
