/*
 * Sends the twidOnFcfEligibilityResult from the filled insurance data to the subscriber as one
 * side effect, for any state type, without reading or changing state.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentFcfFilled
import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun <S : Any> Syntax<S, InsuranceSideEffectsToTheSubscriber>.setTwidEligibilityIfRequired(
    fcfFinalData: InsuranceEligibilityAndContentFcfFilled,
) {
    fcfFinalData.twidOnFcfEligibilityResult.also {
        // Posted on every call with the value as is, since nothing here checks it.
        postSideEffect(
            InsuranceSideEffectsToTheSubscriber.SetTwidEligiblityResult(it),
        )
    }
}
