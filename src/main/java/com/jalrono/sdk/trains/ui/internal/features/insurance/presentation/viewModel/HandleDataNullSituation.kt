/*
 * Replaces the current state, even Success, with a fixed Error whose strings report that the
 * wrapped insurance data was null.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import org.orbitmvi.orbit.syntax.Syntax

suspend fun Syntax<InsuranceState>.handleDataNullSituation() {
    reduce {
        InsuranceState.Error(
            errorString = "Insurance Data Null",
            errorDetailString = "data inside dataWrapper is null",
        )
    }
}
