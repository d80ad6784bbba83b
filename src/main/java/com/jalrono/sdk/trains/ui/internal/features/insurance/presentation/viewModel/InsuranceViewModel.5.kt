/*
 * Holds the train booking insurance screen state in an Orbit container that starts at Loading and
 * later becomes a Success holding a list of insurance models. Every handler wraps its work in an
 * intent that reads the current state and either reduces a modified Success copy, posts a side
 * effect to the subscriber, or sends analytics. Many handlers pass this view model to top-level
 * Action functions, which can call back into the internal handlers such as
 * handleMultipleInsuranceScenarioIfRequired. Most list handlers do nothing until the state is
 * Success. The Flex card state is kept in flexStateHolder, beside the Orbit state.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceUrgencyNudgesResult
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentCombinedFilled
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceUrgencyNudgeData
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.BookingReviewLaunchArguments
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.StickyNudgeFragment
import com.jalrono.sdk.trains.ui.internal.core.presentation.viewmodel.TrainSdkBaseViewModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceEventsSdk
import com.jalrono.sdk.trains.ui.internal.features.insurance.insuranceUrgencyNudge.InsuranceUrgencyNudgeHelper
import com.jalrono.sdk.trains.ui.internal.features.insurance.multipleInsuranceFeature.MultipleInsuranceFeatureManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.DefaultGenericInsuranceOnPageCardStateHolder
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.InsuranceUrgencyNudgeState
import com.jalrono.sdk.trains.ui.internal.features.insurance.repository.InsuranceEligibilityRepository
import kotlinx.coroutines.Job
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * The repository is used only by handleInsuranceNudgeApiHit to fetch urgency nudge data; every
 * other handler works from state already in the container.
 */
internal class InsuranceViewModel(
    private val repository: InsuranceEligibilityRepository
) : TrainSdkBaseViewModel<InsuranceState, InsuranceSideEffectsToTheSubscriber, InsuranceIntentsByUser>(
    initialState = InsuranceState.Loading
) {

    /**
     * Each view model creates its own helper instances here instead of receiving them, so they
     * live exactly as long as this view model.
     */
    private val insuranceStateManager = InsuranceStateManager()

    private val multipleInsuranceFeatureManager = MultipleInsuranceFeatureManager()

    private val insuranceUrgencyNudgeHelper = InsuranceUrgencyNudgeHelper()

    /**
     * Tracks the Flex on-page card separately from the Orbit state, starting at NoSelected;
     * handleFlexInsuranceStateChange reads it as the previous value before overwriting it.
     */
    private val flexStateHolder: DefaultGenericInsuranceOnPageCardStateHolder =
        DefaultGenericInsuranceOnPageCardStateHolder(GenericInsuranceOnPageCardState.FlexInsuranceState.NoSelected)

    /**
     * Hides the sticky nudge for one insurance type and leaves every other entry untouched.
     */
    private fun handleInsuranceStickyNudgeDismissed(
        insuranceType: SelectedInsuranceType
    ): Job = intent(registerIdling = false) {
        reduce {
            // Returning the unchanged state outside Success makes the reduce a no-op while
            // loading.
            if (state is InsuranceState.Success) {
                val (_, listOfInsurance) = state as InsuranceState.Success
                val insuranceListCopy = listOfInsurance.map {
                    // An entry with null insuranceCardData never matches, because its type reads
                    // as null and the parameter is non-null.
                    if (it.insuranceCardData?.insuranceType == insuranceType) {
                        it.copy(
                            insuranceCardData = it.insuranceCardData.copy(isStickyNudgeVisible = false)
                        )
                    } else {
                        it
                    }
                }
                (state as InsuranceState.Success).copy(listOfInsurance = insuranceListCopy)
            } else {
                state
            }
        }
    }

    private fun handleInsuranceStickyNudgeMerged(
        userIntent: InsuranceIntentsByUser.StickyNudgeMerged
    ): Job = intent(registerIdling = false) {
        // Destructures the intent's first component, the merged flag.
        val (stickyNudgeIsMerged) = userIntent
        reduce {
            if (state is InsuranceState.Success) {
                val (_, listOfInsurance) = state as InsuranceState.Success
                val insuranceListCopy = listOfInsurance.map { insuranceModel ->
                    val existingStickyNudgeVisibleValue =
                        insuranceModel.insuranceCardData?.isStickyNudgeVisible ?: false
                    // A visible nudge becomes the inverse of the merged flag, and a hidden nudge
                    // stays hidden; for example visible=true with merged=true gives false, and
                    // visible=false never turns on here.
                    val stickyNudgeStatus =
                        if (existingStickyNudgeVisibleValue) !stickyNudgeIsMerged
                        else existingStickyNudgeVisibleValue
                    // Entries with null card data keep null, because the safe-call copy yields
                    // null.
                    insuranceModel.copy(
                        insuranceCardData = insuranceModel.insuranceCardData?.copy(
                            isStickyNudgeVisible = stickyNudgeStatus
                        )
                    )
                }
                (state as InsuranceState.Success).copy(listOfInsurance = insuranceListCopy)
            } else {
                state
            }
        }
    }

    /**
     * Reacts to a selection callback from the listener by logging real changes, running the
     * multi-insurance handling, and reordering the list when another type is already selected.
     */
    private fun handleInsuranceSelectionFromListener(
        userIntent: InsuranceIntentsByUser.HandleInsuranceSelectionFromListener
    ): Job = intent(registerIdling = false) {
        // Only the second and third callback components are used: the selected flag and the
        // insurance type.
        val (_, isInsuranceSelected, selectedInsuranceType, _) = userIntent.insuranceSelectionCallback
        if (state !is InsuranceState.Success) {
            return@intent
        }
        val currentState: InsuranceState.Success = (state as InsuranceState.Success)
        val (_, listOfInsuranceModel) = currentState

        // The event is sent only when the matching entry's stored selection differs from the
        // callback, so a callback repeating the current value produces no analytics.
        val insuranceChanged = listOfInsuranceModel.firstOrNull {
            it.insuranceCardData?.insuranceType == selectedInsuranceType
                    && it.isInsuranceSelectedByUser != isInsuranceSelected
        } != null
        if (insuranceChanged) {
            val selectedInsurance = showSelectedInsuranceDetails(selectedInsuranceType)
            // The event's info value is either "selected" or "deselected".
            val infoState = if (isInsuranceSelected) "selected" else "deselected"
            sendInsuranceRelatedEvent(
                insuranceEventData = InsuranceEventsSdk.ViewInvoiceClickedWithInfo(selectedInsurance, infoState),
                insuranceType = selectedInsuranceType
            )
        }

        // This branch runs when an insurance of a different type is already selected by the user,
        // which makes this a multi-insurance case.
        if (listOfInsuranceModel.any { it.isInsuranceSelectedByUser && it.insuranceCardData?.insuranceType != selectedInsuranceType }
        ) {
            handleMultipleInsuranceScenarioIfRequired(
                isInsuranceSelected = isInsuranceSelected,
                insuranceType = selectedInsuranceType,
                insuranceSource = InsuranceSource.TrainMainFeature
            )
            // Walks every index and refreshes the collapsed UI state for each entry that has a
            // type, passing the whole list each time.
            repeat(listOfInsuranceModel.size) {
                listOfInsuranceModel[it].insuranceCardData?.insuranceType?.let { type ->
                    multipleInsuranceFeatureManager.updatedCollapsedUiState(
                        type,
                        currentState.listOfInsurance
                    )
                }
            }
            // Sorts ascending by the ordinal of each type's multipleUrgencyNudgeListOrder; for
            // example, ordinals 2 and 0 put the ordinal-0 entry first. Every entry must carry card
            // data with a type for this comparison to succeed.
            val listOfInsuranceSortedByType = listOfInsuranceModel.sortedWith { o1, o2 ->
                o1.insuranceCardData?.insuranceType?.multipleUrgencyNudgeListOrder()?.ordinal!!
                    .compareTo(
                        o2.insuranceCardData?.insuranceType?.multipleUrgencyNudgeListOrder()?.ordinal!!
                    )
            }
            // Builds from currentState, captured at the start of this intent, and also hides the
            // travel guarantee protection.
            reduce {
                currentState.copy(
                    listOfInsurance = listOfInsuranceSortedByType,
                    isTravelGurentorProtectionVisible = false
                )
            }
        } else {
            // With no other type selected, only the multi-insurance handling runs, and the list
            // keeps its order.
            handleMultipleInsuranceScenarioIfRequired(
                isInsuranceSelected = isInsuranceSelected,
                insuranceType = selectedInsuranceType,
                insuranceSource = InsuranceSource.TrainMainFeature
            )
        }
    }

    private fun handleFcfOnPageCardIsNowVisible(): Job = intent(registerIdling = false) {
        handleFcfOnPageCardIsNowVisibleAction()
    }

    private fun handleInsuranceUrgencyNudgeStateChange(
        insuranceType: SelectedInsuranceType,
        insuranceUrgencyNudgeState: InsuranceUrgencyNudgeState
    ): Job = intent(registerIdling = false) {
        handleInsuranceUrgencyNudgeStateChangeAction(insuranceType, insuranceUrgencyNudgeState, this@InsuranceViewModel)

    }

    /**
     * Logs the FCF card's "No" tap, but only once insurance data has loaded.
     */
    private fun handleFcfOnPageCardNoSelected() : Job = intent(registerIdling = false) {
        if (state !is InsuranceState.Success) {
            return@intent
        }
        sendInsuranceRelatedEvent(
            insuranceEventData = InsuranceEventsSdk.FcfOnPageCardNoClicked,
            insuranceType = SelectedInsuranceType.FCF
        )
    }

    private fun handleInsuranceSelectedFromStickyNudge(
        insuranceType: SelectedInsuranceType,
        stickyNudgeAction: StickyNudgeFragment.StickyNudgeAction
    ): Job = intent(registerIdling = false) {
        handleInsuranceSelectedFromStickyNudgeAction(insuranceType, this@InsuranceViewModel, stickyNudgeAction)
    }

    private fun handleInsuranceActionTakenFromRationalePopUp(
        userIntent: InsuranceIntentsByUser.InsuranceActionTakenFromRationalePopUp
    ): Job = intent(registerIdling = false) {
        handleInsuranceActionTakenFromRationalePopUpAction(userIntent, this@InsuranceViewModel)
    }

    /**
     * Moves the Flex on-page card to newState; each target state decides which analytics,
     * state-manager updates and multi-insurance handling follow.
     */
    internal fun handleFlexInsuranceStateChange(
        newState: GenericInsuranceOnPageCardState,
        source: InsuranceSource
    ): Job = intent(registerIdling = false) {
        // Exits silently unless the state is Success, so the holder is not updated while loading.
        val currentState = state as? InsuranceState.Success ?: return@intent
        // Read before any updateState call so that the NoSelected branch compares against the
        // card's old state.
        val previousState = flexStateHolder.state.value
        when (newState) {
            is GenericInsuranceOnPageCardState.FlexInsuranceState.SelectedCollapsed -> {
                // Selecting runs in this order: store the state, log the action, record the
                // selection with a blocking loader, tell the subscriber to deselect the coupon
                // offer for Flex, then handle multiple insurances.
                flexStateHolder.updateState(newState)
                sendInsuranceRelatedEvent(
                    insuranceEventData = InsuranceEventsSdk.InsuranceOnPageCardAction(true),
                    insuranceType = SelectedInsuranceType.FLEX,
                )

                insuranceStateManager.handleUserAction(
                    InsuranceUserAction(
                        isInsuranceSelected = true,
                        source = source,
                        selectedInsuranceType = SelectedInsuranceType.FLEX,
                        shouldBlockingLoaderShownOnTrain = true,
                        lastUserActionOnInsurance = LastUserActionOnInsurance.SELECTED
                    )
                )

                postSideEffect(
                    InsuranceSideEffectsToTheSubscriber.DeselectCouponOffer(
                        forInsuranceType = SelectedInsuranceType.FLEX,
                        userAction = InsuranceSource.OnPageCard
                    )
                )
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = true,
                    insuranceType = SelectedInsuranceType.FLEX,
                    insuranceSource = InsuranceSource.OnPageCard
                )
            }
            is GenericInsuranceOnPageCardState.FlexInsuranceState.SelectedExpanded -> {
                // Expanding an already selected card only changes its display state.
                flexStateHolder.updateState(newState)
            }
            is GenericInsuranceOnPageCardState.FlexInsuranceState.UnSelected -> {
                // Unselected updates the holder and runs the multi-insurance handling, but sends
                // no event and makes no state-manager call.
                flexStateHolder.updateState(newState)
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = false,
                    insuranceType = SelectedInsuranceType.FLEX,
                    insuranceSource = InsuranceSource.OnPageCard
                )
            }
            is GenericInsuranceOnPageCardState.FlexInsuranceState.NoSelected -> {
                flexStateHolder.updateState(newState)
                sendInsuranceRelatedEvent(
                    insuranceEventData = InsuranceEventsSdk.InsuranceOnPageCardAction(false),
                    insuranceType = SelectedInsuranceType.FLEX,
                )

                // The check gets a mutable copy of the current list, passed through
                // updateInsuranceListIfRequired. When it reports another shown insurance as
                // selected, the deselection is not recorded and only the holder update and the
                // event above remain.
                if (multipleInsuranceFeatureManager.checkToSeeIfAnyOtherInsurancesShownIsSelected(
                        previousInsuranceState = previousState,
                        updatedOrderOfInsuranceModelList = updateInsuranceListIfRequired(
                            currentState
                                .listOfInsurance.toMutableList()
                        ),
                        whichInsuranceTriggeredChange = SelectedInsuranceType.FLEX
                    )) {
                    // Block multiple, dont allow change
                } else {
                    // Otherwise the deselection is recorded, followed by the multi-insurance
                    // handling with isInsuranceSelected false.
                    insuranceStateManager.handleUserAction(
                        InsuranceUserAction(
                            isInsuranceSelected = false,
                            source = source,
                            selectedInsuranceType = SelectedInsuranceType.FLEX,
                            shouldBlockingLoaderShownOnTrain = true,
                            lastUserActionOnInsurance = LastUserActionOnInsurance.DESELECTED
                        )
                    )
                    handleMultipleInsuranceScenarioIfRequired(
                        isInsuranceSelected = false,
                        insuranceType = SelectedInsuranceType.FLEX,
                        insuranceSource = InsuranceSource.OnPageCard
                    )
                }

            }
            else -> {
                // Any other card state is stored without side effects.
                flexStateHolder.updateState(newState)
            }
        }
    }

    /**
     * The return type is inferred as the Job from intent, like the other handlers.
     */
    private fun handleInsuranceActionFromInsuranceUrgencyNudgeForNoSelected(
        insuranceType: SelectedInsuranceType,
        insuranceSelected: Boolean
    ) = intent(registerIdling = false) {
        handleInsuranceActionFromInsuranceUrgencyNudgeForNoSelectedAction(
            insuranceType, this@InsuranceViewModel, insuranceSelected
        )
    }

    /**
     * The FCF and TG urgency-nudge handlers share one shape: the selection flag, source and final
     * card state go to their Action function together with this view model.
     */
    internal fun handleInsuranceActionTakenFromUrgencyNudgeForFcf(
        source: InsuranceSource,
        isInsuranceSelected: Boolean,
        finalState: GenericInsuranceOnPageCardState
    ): Job = intent(registerIdling = false) {
        handleInsuranceActionTakenFromUrgencyNudgeForFcfAction(isInsuranceSelected, this@InsuranceViewModel, source,
            finalState)

    }

    /**
     * Entry point once eligibility and content data arrive. The SRP travel guarantee flag and
     * optional launch arguments are forwarded unchanged.
     */
    internal fun handleInsuranceDataSuccess(
        insuranceData: InsuranceEligibilityAndContentCombinedFilled,
        isTravelGuaranteeFlowFromSrp: Boolean,
        bookingReviewLaunchArguments: BookingReviewLaunchArguments?
    ): Job = intent(registerIdling = false) {
        handleInsuranceDataSuccessAction(isTravelGuaranteeFlowFromSrp, this@InsuranceViewModel, insuranceData, bookingReviewLaunchArguments)

    }

    internal fun handleFcfUrgencyNudgeApiData(
        insuranceNudgeDataForFcf: InsuranceUrgencyNudgeData
    ): Job = intent(registerIdling = false) {
        handleFcfUrgencyNudgeApiDataAction(insuranceNudgeDataForFcf, this@InsuranceViewModel)
    }

    internal fun handleInsuranceActionTakenFromUrgencyNudgeForTg(
        source: InsuranceSource,
        isInsuranceSelected: Boolean,
        finalState: GenericInsuranceOnPageCardState
    ): Job = intent(registerIdling = false) {
        handleInsuranceActionTakenFromUrgencyNudgeForTgAction(isInsuranceSelected, this@InsuranceViewModel, source,
            finalState)

    }

    /**
     * The nudge result may be null; the Action function receives it as is.
     */
    internal fun handleInsuranceUrgencyNudgeDataSuccess(
        insuranceUrgencyNudgesResult: InsuranceUrgencyNudgesResult?
    ): Job = intent(registerIdling = false) {
        handleInsuranceUrgencyNudgeDataSuccessAction(insuranceUrgencyNudgesResult, this@InsuranceViewModel)
    }

    /**
     * A generic state change for any insurance type, unlike handleFlexInsuranceStateChange, which
     * is fixed to Flex.
     */
    internal fun handleInsuranceStateChange(
        insuranceType: SelectedInsuranceType,
        newState: GenericInsuranceOnPageCardState,
        source: InsuranceSource
    ): Job = intent(registerIdling = false) {
        handleInsuranceStateChangeAction(insuranceType, this@InsuranceViewModel, newState, source)

    }

    /**
     * Fetches urgency nudges only when the helper can build a request, logging the personalised
     * nudge events first.
     */
    internal fun handleInsuranceNudgeApiHit() = intent(registerIdling = false) {
        // With no request there are no events and no fetch.
        val request = insuranceUrgencyNudgeHelper.getInsuranceUrgencyNudgesRequest() ?: run {
            return@intent
        }

        // The FCF event is always sent once a request exists, while the travel guarantee event
        // depends on shouldShowUrgencyNudge.
        sendInsuranceRelatedEvent(
            insuranceEventData = InsuranceEventsSdk.PersonalisedNudge,
            insuranceType = SelectedInsuranceType.FCF
        )

        if (insuranceUrgencyNudgeHelper.shouldShowUrgencyNudge(SelectedInsuranceType.TRAVEL_GUARANTEE)) {
            sendInsuranceRelatedEvent(
                insuranceEventData = InsuranceEventsSdk.PersonalisedNudge,
                insuranceType = SelectedInsuranceType.TRAVEL_GUARANTEE
            )
        }

        // collect suspends this intent until the flow completes, and each emission goes to a
        // collector bound to this view model.
        repository.getInsuranceUrgencyNudgeData(request)
            .collect(insuranceUrgencyNudgeCollector(this@InsuranceViewModel))

    }

    /**
     * Internal so that Action functions and the other handlers can call it. Each call returns the
     * Job of its own intent instead of running inside the caller's intent.
     */
    internal fun handleMultipleInsuranceScenarioIfRequired(
        isInsuranceSelected: Boolean,
        insuranceType: SelectedInsuranceType,
        insuranceSource: InsuranceSource,
    ): Job = intent(registerIdling = false) {
        handleMultipleInsuranceScenarioIfRequiredAction(isInsuranceSelected, insuranceType, insuranceSource, this@InsuranceViewModel)
    }


}
