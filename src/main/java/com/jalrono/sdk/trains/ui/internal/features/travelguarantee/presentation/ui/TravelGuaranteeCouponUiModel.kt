package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui

import com.jalrono.sdk.trains.ui.api.features.travelguarantee.model.BenefitItem

/** Stages of the travel guarantee coupon card: none offered, claimable, or already claimed. */
internal enum class TravelGuaranteeCouponUiMode {
    NO_COUPON,
    CLAIM_COUPON,
    CLAIMED,
}

/** What the travel guarantee coupon card (claim mode) shows; each null field hides its part. */
internal data class TravelGuaranteeCouponUiModel(
    val title: String?,
    val couponStatus: String? = null,
    val messageText: String? = null,
    val information: String? = null,
    val buttonText: String? = null,
    val iconUrl: String? = null,
    val headerText: String,
    val labelText: String? = null,
    val benefitList: List<BenefitItem>? = null,
)
