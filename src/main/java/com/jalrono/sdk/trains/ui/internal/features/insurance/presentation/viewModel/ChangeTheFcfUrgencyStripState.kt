/*
 * Updates the urgency strip of the first Fcf entry in a Success state to match whether insurance
 * is selected. It sets the strip's nudge state and call-to-action text, then reduces a new Success
 * with that entry moved to the end of the list.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.InsuranceUrgencyNudgeState
import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun Syntax<InsuranceState, InsuranceSideEffectsToTheSubscriber>.changeTheFcfUrgencyStripState(isInsuranceSelected: Boolean) {
    // Any state other than Success, or a list with no Fcf entry, leaves state untouched.
    val success = state as? InsuranceState.Success ?: return
    val fcf =
        success.listOfInsurance.firstOrNull { it is InsuranceModel.Fcf } as? InsuranceModel.Fcf
            ?: return

    // When selected, the negative text is used, falling back to "Remove"; when not, the positive
    // text or "Continue" is used. Both are stored in onPageNudgeNegativeCta.
    val onPageNudgeNegativeCta =
        if (isInsuranceSelected) {
            fcf.fcfData?.insuranceUrgencyNudgeData?.onPageNudgeNegativeCta ?: "Remove"
        } else {
            fcf.fcfData?.insuranceUrgencyNudgeData?.onPageNudgePositiveCta ?: "Continue"
        }

    val metaDetails = fcf.metaDetails
    // A null metaDetails or nudge model stays null, so then only the Fcf entry's position changes.
    val details =
        metaDetails?.copy(
            insuranceUrgencyNudgesUiModel =
                metaDetails.insuranceUrgencyNudgesUiModel?.copy(
                    ctaText = onPageNudgeNegativeCta,
                    insuranceUrgencyNudgeState =
                        if (isInsuranceSelected) {
                            InsuranceUrgencyNudgeState.APPLIED
                        } else {
                            InsuranceUrgencyNudgeState.NOT_APPLIED
                        },
                ),
        )

    val fcf1 = fcf.copy(metaDetails = details)

    // The old Fcf entry is dropped and the updated one goes to the end of the list.
    val list = success.listOfInsurance.toMutableList()
    list.removeAll { it is InsuranceModel.Fcf }
    list.add(fcf1)

    reduce { success.copy(listOfInsurance = list) }
}
