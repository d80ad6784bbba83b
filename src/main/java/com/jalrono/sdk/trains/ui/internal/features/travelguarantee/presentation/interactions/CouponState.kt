/*
 * Coupon stages: none offered, claimable, or already claimed.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.interactions

internal enum class CouponState {
    NO_COUPON,
    CLAIM_COUPON,
    CLAIMED,
}
