/*
 * Models a kotlinx.serialization response whose single private content field holds the insurance
 * text blocks for each screen. TgContent groups those blocks; TgLabelContent is the only block
 * type defined here.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

@Serializable
internal class TgContentResponse(private val content: TgContent) {

    /**
     * The V2 and V3 variants, both cancellation popups and the home page block default to null, so
     * payloads without them still decode. Every other block is required, and its absence fails
     * decoding.
     */
    @Serializable
    internal class TgContent(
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

    /**
     * All three label strings have no defaults, so each key must be present when decoding.
     */
    @Serializable
    data class TgLabelContent(
        val srpAvailabilityCellText: String,
        val srpSixDayExpandedCellText: String,
        val alternateText: String,
    )
}
