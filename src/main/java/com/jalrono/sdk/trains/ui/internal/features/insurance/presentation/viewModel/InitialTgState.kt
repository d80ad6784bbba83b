/*
 * Tells the subscriber through a side effect that Fcf is not auto-opted, without touching state.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun Syntax<InsuranceState, InsuranceSideEffectsToTheSubscriber>.initialTgState() {
    postSideEffect(InsuranceSideEffectsToTheSubscriber.SetIsFcfAutoOpted(false))
}
