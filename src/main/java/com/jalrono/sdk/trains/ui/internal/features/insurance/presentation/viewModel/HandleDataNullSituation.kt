/*
 * Replaces the current state, even Success, with a fixed Error whose strings report that the
 * wrapped insurance data was null.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

suspend fun SimpleSyntax<InsuranceState>.handleDataNullSituation() {
    reduce {
        InsuranceState.Error(
            errorString = "Insurance Data Null",
            errorDetailString = "data inside dataWrapper is null",
        )
    }
}
