/*
 * Holds the insurance content response as kotlinx.serialization models: an outer wrapper around
 * one TgContent block set for the different screens. Inside TgContent, fields without defaults
 * must be present, or decoding fails with a SerializationException, while the V2, V3,
 * cancellation-popup and home-page blocks default to null when absent.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

/**
 * A payload lacking tgContent still decodes here, giving a wrapper whose tgContent is null, so
 * readers must check for null first.
 */
@Serializable
internal data class TgContentResponse(
    val tgContent: TgContent? = null
){
    // Groups the insurance content blocks shown on the different screens.
    @Serializable
    data class TgContent(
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
        val tgPopUpContentV3: TgPopUpContentV3? = null
    )
}
