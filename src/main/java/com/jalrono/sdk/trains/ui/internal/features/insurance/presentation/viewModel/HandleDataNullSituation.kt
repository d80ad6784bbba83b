/*
 * Replaces the current state, even Success, with a fixed Error whose strings report that the
 * wrapped insurance data was null.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun Syntax<InsuranceState, InsuranceSideEffectsToTheSubscriber>.handleDataNullSituation() {
    reduce {
        InsuranceState.Error(
            title = "Insurance Data Null",
            message = "data inside dataWrapper is null",
        )
    }
}
