/*
 * Turns a terms-and-conditions tap into an OpenTnc side effect carrying the insurance type and
 * URL, leaving state unchanged so the subscriber opens it.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun Syntax<InsuranceState, InsuranceSideEffectsToTheSubscriber>.handleTncClicked(
    userIntent: InsuranceIntentsByUser.TncClicked
) {
    postSideEffect(
        InsuranceSideEffectsToTheSubscriber.OpenTnc(
            insuranceType = userIntent.insuranceType,
            tncUrl = userIntent.tncUrl
        )
    )
}
