/*
 * Marks the first Fcf entry's card as visible in a Success state, then reduces a new list with
 * that entry moved last.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun Syntax<InsuranceState, InsuranceSideEffectsToTheSubscriber>.handleFcfOnPageCardIsNowVisible() {
    // Returns without reducing if the state isn't Success or there is no Fcf entry.
    val success = state as? InsuranceState.Success ?: return
    val fcf =
        success.listOfInsurance.firstOrNull { it is InsuranceModel.Fcf } as? InsuranceModel.Fcf
            ?: return

    val metaDetails = fcf.metaDetails
    // A null metaDetails stays null, so only the entry's position changes.
    val fcf1 = fcf.copy(metaDetails = metaDetails?.copy(isCardVisible = true))

    // The old Fcf entry is dropped and the updated one goes to the end of the list.
    val list = success.listOfInsurance.toMutableList()
    list.removeAll { it is InsuranceModel.Fcf }
    list.add(fcf1)

    reduce { success.copy(listOfInsurance = list) }
}
