/*
 * Wraps an analytics event and its insurance type in a SendInsuranceRelatedEvents side effect, so
 * the subscriber dispatches it rather than this Orbit container; the state is never touched.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceEventsSdk
import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun Syntax<InsuranceState, InsuranceSideEffectsToTheSubscriber>.sendInsuranceRelatedEvent(
    insuranceEventData: InsuranceEventsSdk,
    insuranceType: SelectedInsuranceType
) {
    postSideEffect(
        InsuranceSideEffectsToTheSubscriber.SendInsuranceRelatedEvents(
            insuranceEventData = insuranceEventData,
            insuranceType = insuranceType
        )
    )
}
