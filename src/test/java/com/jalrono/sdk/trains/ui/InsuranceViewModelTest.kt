/*
 * Drives InsuranceViewModel with intents and direct state-manager calls, then checks what reaches
 * the component's insurance state manager and the app listener of InsuranceTestGraph. Each test
 * builds its own graph, so received starts empty in each test.
 */
package com.jalrono.sdk.trains.ui

import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceIntentsByUser
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceModel
import com.bradevik.lite.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Test

class InsuranceViewModelTest : AppTestBase() {
    @Test
    fun selectingThenClearingFlexReachesStateManagerAndApp() {
        val graph = InsuranceTestGraph()
        val received = graph.received
        val sm = graph.component.insuranceStateManager()
        val vm = graph.newInsuranceViewModel()
        vm.handleEvent(InsuranceIntentsByUser.InsuranceStateChanged(SelectedInsuranceType.FLEX,
            GenericInsuranceOnPageCardState.FlexInsuranceState.SelectedCollapsed, InsuranceSource.OnPageCard))
        // Waits for the manager to show Flex selected before sending the clearing intent, so the
        // two changes reach it in order.
        waitFor { sm.insuranceState.value[SelectedInsuranceType.FLEX] == true }
        vm.handleEvent(InsuranceIntentsByUser.InsuranceStateChanged(SelectedInsuranceType.FLEX,
            GenericInsuranceOnPageCardState.FlexInsuranceState.NoSelected, InsuranceSource.OnPageCard))
        waitFor { sm.insuranceState.value[SelectedInsuranceType.FLEX] == false }
        // Needs at least one event for selecting and one for clearing; first and last are then
        // picked by Flex type, so actions for other types are skipped.
        waitFor { received.size >= 2 }
        assertEquals(LastUserActionOnInsurance.SELECTED, received.first { it.selectedInsuranceType == SelectedInsuranceType.FLEX }.lastUserAction)
        assertEquals(LastUserActionOnInsurance.DESELECTED, received.last { it.selectedInsuranceType == SelectedInsuranceType.FLEX }.lastUserAction)
    }

    @Test
    fun flexChosenOnTheSearchResultsIsKeptWhenBookingReviewDropsItsOwnSelections() {
        val graph = InsuranceTestGraph()
        val sm = graph.component.insuranceStateManager()
        val vm = graph.newInsuranceViewModel()
        // Flex is chosen as if on the search results page, straight on the state manager, before
        // the view model learns which insurances booking review shows.
        sm.handleUserAction(InsuranceUserAction(true, InsuranceSource.SRP, SelectedInsuranceType.FLEX))
        vm.updateInsurancesShownOnBookingReview(listOf(InsuranceModel.Flex()))
        vm.handleRetentionFromBookingSummary()
        // Passes only if retention leaves the Flex chosen on the search results selected in the
        // state map.
        assertEquals(true, sm.insuranceState.value[SelectedInsuranceType.FLEX])
    }
}
