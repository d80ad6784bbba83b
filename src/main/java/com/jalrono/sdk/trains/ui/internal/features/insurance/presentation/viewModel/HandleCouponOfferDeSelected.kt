/*
 * Clears the coupon offer flag on a Success state; any other state, such as Error, is left as it
 * is.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun Syntax<InsuranceState, InsuranceSideEffectsToTheSubscriber>.handleCouponOfferDeSelected() {
    val success = state as? InsuranceState.Success ?: return
    reduce { success.copy(isCouponSelected = false) }
}
