/*
 * Clears the coupon offer flag on a Success state; any other state, such as Error, is left as it
 * is.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import org.orbitmvi.orbit.syntax.Syntax

suspend fun Syntax<InsuranceState>.handleCouponOfferDeSelected() {
    val success = state as? InsuranceState.Success ?: return
    reduce { success.copy(couponOfferSelected = false) }
}
