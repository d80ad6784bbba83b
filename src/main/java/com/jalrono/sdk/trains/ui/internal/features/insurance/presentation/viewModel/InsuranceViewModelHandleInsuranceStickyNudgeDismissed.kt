/*
 * Records the current time in the preference store that belongs to the insurance type whose sticky
 * nudge was closed. ASSURED and ASSURED_MAX share one store, and FCF and FCF_MAX share another.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType

// Stores the time at which the sticky nudge for the given insurance type was closed.
internal fun InsuranceViewModel.handleInsuranceStickyNudgeDismissed(
    insuranceType: SelectedInsuranceType
) {
    // The timestamp is read once, in milliseconds since the epoch, before the branch picks a
    // store.
    val time = System.currentTimeMillis()

    when (insuranceType) {
        SelectedInsuranceType.FLEX ->
            flexSharedPreference.setFlexStickyNudgeCloseTime(time)

        SelectedInsuranceType.ASSURED,
        SelectedInsuranceType.ASSURED_MAX ->
            assuredSharedPreference.setAssuredStickyNudgeCloseTime(time)

        SelectedInsuranceType.TRAVEL_GUARANTEE ->
            tgSharedPreference.setTgStickyNudgeCloseTime(time)

        SelectedInsuranceType.FCF,
        SelectedInsuranceType.FCF_MAX ->
            freeCancellationSharedPreference.setFcStickyNudgeCloseTime(time)

        // Nothing is written for these two types, so closing a nudge for them leaves no stored
        // time.
        SelectedInsuranceType.UNKNOWN,
        SelectedInsuranceType.MULTIPLE_INSURANCE_SELECTED -> Unit
    }
}
