/*
 * Models a kotlinx.serialization payload of display strings and icon values for a trip detail
 * page, plus two optional dialog contents.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

/**
 * The only field, content, is private, so nothing outside this class can read it.
 */
@Serializable
class TgContentResponse(
    private val content: TgContent
) {
    /**
     * Decoding fails if any of the six String fields is missing, while the two dialog fields
     * default to null when absent.
     */
    @Serializable
    data class TgTripDetailPageContent(
        val couponClaimAfterTrainDepartureText: String,
        val claimCouponButtonText: String,
        val claimBottomSheetCouponText: String,
        val busIcon: String,
        val trainIcon: String,
        val flightIcon: String,
        val tgCancellationDialogContent: TGCancellationDialogContent? = null,
        val tgCancellationCouponDialogContent: TGCancellationDialogContent? = null,
    )

}
