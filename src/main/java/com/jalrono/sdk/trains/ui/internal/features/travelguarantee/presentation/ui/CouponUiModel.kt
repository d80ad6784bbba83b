/*
 * Holds the texts, icon URL, mode and optional coupon data that the coupon screen renders. Only
 * mode and headerText are required, and every other field defaults to null.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui

import com.jalrono.sdk.trains.ui.api.features.travelguarantee.model.CouponUiData
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.interactions.CouponState

internal data class CouponUiModel(
    val mode: CouponState,
    val headerText: String,
    val couponStatus: String? = null,
    val messageText: String? = null,
    val information: String? = null,
    val buttonText: String? = null,
    val iconUrl: String? = null,
    val couponUiData: CouponUiData? = null
)
