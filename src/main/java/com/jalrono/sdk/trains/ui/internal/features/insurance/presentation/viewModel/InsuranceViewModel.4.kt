/*
 * Keeps the insurance list state in step with the FCF on-page card. When the card moves to a new
 * state, the view model stores it in the shared card state holder, rewrites the FCF entry's
 * urgency nudge in its own Orbit state, and reports the change. Each handled state then sends user
 * actions to the insurance state manager, lets the multiple-insurance logic react, and may post
 * side effects to the subscriber. The card holder is read before it is written, so each branch can
 * compare the previous card state with the new one. All the work runs inside one Orbit intent
 * against a snapshot of the Success state taken at its start.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.core.presentation.viewmodel.TrainSdkBaseViewModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceEventsSdk
import com.jalrono.sdk.trains.ui.internal.features.insurance.insuranceUrgencyNudge.InsuranceUrgencyNudgeHelper
import com.jalrono.sdk.trains.ui.internal.features.insurance.multipleInsuranceFeature.MultipleInsuranceFeatureManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.DefaultGenericInsuranceOnPageCardStateHolder
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.InsuranceUrgencyNudgeState
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * Orbit container host whose state is InsuranceState, whose side effects go to
 * InsuranceSideEffectsToTheSubscriber and whose intents are InsuranceIntentsByUser. fcfStateHolder
 * is a second source of state beside the Orbit state, and each handled case writes to both.
 */
internal class InsuranceViewModel(
    private val insuranceStateManager: InsuranceStateManager,
    private val multipleInsuranceFeatureManager: MultipleInsuranceFeatureManager,
    private val insuranceUrgencyNudgeHelper: InsuranceUrgencyNudgeHelper,
    private val fcfStateHolder: DefaultGenericInsuranceOnPageCardStateHolder
) : TrainSdkBaseViewModel<InsuranceState, InsuranceSideEffectsToTheSubscriber, InsuranceIntentsByUser>() {

    // Reacts to a change of the FCF on-page card state: refreshes the FCF urgency nudge in the
    // insurance list and sends the matching events, user actions and side effects.
    private fun handleFcfInsuranceStateChange(
        newState: GenericInsuranceOnPageCardState,
        source: InsuranceSource
    ) = intent {
        // Nothing runs unless the view model is in Success, not even the card holder update. The
        // snapshot taken here is what every later reduce and event in this intent works from.
        val currentState = state as? InsuranceState.Success ?: return@intent
        // This is read before any branch calls updateState, so it holds the previous card state.
        // The NoSelected branch passes it on to the multiple-insurance check.
        val currentFcfState =
            fcfStateHolder.state.value as GenericInsuranceOnPageCardState
        // Branch order matters because a collapsed previous state wins over every new state. For
        // example, going from FcfCollapsed to FcfExpanded only stores the new state, with no nudge
        // change, event or user action.
        when {
            currentFcfState == GenericInsuranceOnPageCardState.FcfInsuranceState.FcfCollapsed -> {
                // already in collapsed state, just internal update and return
                fcfStateHolder.updateState(newState)
            }

            // The holder is updated before the FCF lookup. It therefore moves to the new state
            // even when the list has no Fcf entry and the rest of the branch returns early.
            newState is GenericInsuranceOnPageCardState.FcfInsuranceState.FcfExpanded -> {
                fcfStateHolder.updateState(newState)
                val currentFcfInsuranceData =
                    currentState.listOfInsurance.firstOrNull { it is InsuranceModel.Fcf } as? InsuranceModel.Fcf
                        ?: return@intent
                val metaDetails = currentFcfInsuranceData.metaDetails
                val insuranceUrgencyNudgesUiModel = metaDetails?.insuranceUrgencyNudgesUiModel
                // Marks the nudge as applied and shows the negative CTA, falling back to "Remove"
                // when the FCF data has none. If the meta details or the nudge model are null, the
                // copies stay null and the entry keeps a null nudge.
                val newUrgencyNudgesUiModel = insuranceUrgencyNudgesUiModel?.copy(
                    nudgeState = InsuranceUrgencyNudgeState.APPLIED,
                    cta = currentFcfInsuranceData.fcfData?.insuranceUrgencyNudgeData?.onPageNudgeNegativeCta
                        ?: "Remove"
                )
                val newMetaDetails = metaDetails?.copy(
                    insuranceUrgencyNudgesUiModel = newUrgencyNudgesUiModel
                )
                val newFcfInsuranceData = currentFcfInsuranceData.copy(
                    metaDetails = newMetaDetails
                )
                // All Fcf entries are removed and one updated entry is appended, so the FCF entry
                // moves to the end: [A, Fcf, B] becomes [A, B, Fcf'].
                val newList = currentState.listOfInsurance.toMutableList().apply {
                    removeAll { it is InsuranceModel.Fcf }
                    add(newFcfInsuranceData)
                }
                // The new state is built from the entry snapshot, not from the reducer's own
                // state. The whole Success state is replaced with that snapshot plus the new list.
                reduce { currentState.copy(listOfInsurance = newList) }
                val insuranceType = SelectedInsuranceType.FCF
                // currentState still holds the list from before the reduce, so the personalized
                // type is worked out from the old FCF entry.
                sendInsuranceRelatedEvent(
                    InsuranceEventsSdk.FcfOptionSelected(
                        insuranceType = insuranceUrgencyNudgeHelper.getFcfModelPersonalizedType(
                            currentState.listOfInsurance
                        )
                    ),
                    insuranceType = insuranceType
                )
                // Selecting FCF and then deselecting FCF_MAX keeps only one of the two plans
                // selected in the state manager. Both actions carry the caller's source and are
                // marked as upfront selected and paid.
                insuranceStateManager.handleUserAction(
                    action = InsuranceUserAction(
                        isInsuranceSelected = true,
                        source = source,
                        insuranceType = insuranceType,
                        isUpfrontSelectedAndPaymentDone = true,
                        lastUserActionOnInsurance = LastUserActionOnInsurance.SELECTED
                    )
                )
                // unselect FCF Max
                insuranceStateManager.handleUserAction(
                    action = InsuranceUserAction(
                        isInsuranceSelected = false,
                        source = source,
                        insuranceType = SelectedInsuranceType.FCF_MAX,
                        isUpfrontSelectedAndPaymentDone = true,
                        lastUserActionOnInsurance = LastUserActionOnInsurance.DESELECTED
                    )
                )
                // Unlike the user actions, this side effect and the multiple-insurance calls below
                // always name OnPageCard as the source, whatever source was passed in.
                postSideEffect(InsuranceSideEffectsToTheSubscriber.DeselectCouponOffer(insuranceType = insuranceType, source = InsuranceSource.OnPageCard))
                // Runs for both types in the same order as the user actions: select FCF, then
                // clear FCF_MAX.
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = true,
                    insuranceType = insuranceType,
                    insuranceSource = InsuranceSource.OnPageCard
                )
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = false,
                    insuranceType = SelectedInsuranceType.FCF_MAX,
                    insuranceSource = InsuranceSource.OnPageCard
                )
            }

            // Mirrors the expanded branch with the roles swapped. The nudge is marked applied the
            // same way, but FCF is deselected and FCF_MAX selected.
            newState is GenericInsuranceOnPageCardState.FcfInsuranceState.FcfMaxExpanded -> {
                fcfStateHolder.updateState(newState)
                val currentFcfInsuranceData =
                    currentState.listOfInsurance.firstOrNull { it is InsuranceModel.Fcf } as? InsuranceModel.Fcf
                        ?: return@intent
                val metaDetails = currentFcfInsuranceData.metaDetails
                val insuranceUrgencyNudgesUiModel = metaDetails?.insuranceUrgencyNudgesUiModel
                val newUrgencyNudgesUiModel = insuranceUrgencyNudgesUiModel?.copy(
                    nudgeState = InsuranceUrgencyNudgeState.APPLIED,
                    cta = currentFcfInsuranceData.fcfData?.insuranceUrgencyNudgeData?.onPageNudgeNegativeCta ?: "Remove"
                )
                val newMetaDetails = metaDetails?.copy(
                    insuranceUrgencyNudgesUiModel = newUrgencyNudgesUiModel
                )
                val newFcfInsuranceData = currentFcfInsuranceData.copy(
                    metaDetails = newMetaDetails
                )
                val newList = currentState.listOfInsurance.toMutableList().apply {
                    removeAll { it is InsuranceModel.Fcf }
                    add(newFcfInsuranceData)
                }
                reduce { currentState.copy(listOfInsurance = newList) }
                val insuranceType = SelectedInsuranceType.FCF
                // This event takes no personalized type, unlike the FCF-selected and no-option
                // events.
                sendInsuranceRelatedEvent(
                    InsuranceEventsSdk.FcfMaxOptionSelected,
                    insuranceType = insuranceType
                )
                // FCF is deselected before FCF_MAX is selected. insuranceType here is still FCF,
                // while fcfMaxInsuranceType names the plan being chosen.
                insuranceStateManager.handleUserAction(
                    action = InsuranceUserAction(
                        isInsuranceSelected = false,
                        source = source,
                        insuranceType = insuranceType,
                        isUpfrontSelectedAndPaymentDone = true,
                        lastUserActionOnInsurance = LastUserActionOnInsurance.DESELECTED
                    )
                )
                val fcfMaxInsuranceType = SelectedInsuranceType.FCF_MAX
                insuranceStateManager.handleUserAction(
                    action = InsuranceUserAction(
                        isInsuranceSelected = true,
                        source = source,
                        insuranceType = fcfMaxInsuranceType,
                        isUpfrontSelectedAndPaymentDone = true,
                        lastUserActionOnInsurance = LastUserActionOnInsurance.SELECTED
                    )
                )
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = false,
                    insuranceType = insuranceType,
                    insuranceSource = InsuranceSource.OnPageCard
                )
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = true,
                    insuranceType = fcfMaxInsuranceType,
                    insuranceSource = InsuranceSource.OnPageCard
                )
                // Here the side effects come after the multiple-insurance handling, and only this
                // branch also asks the subscriber to remove the sticky nudge.
                postSideEffect(InsuranceSideEffectsToTheSubscriber.DeselectCouponOffer(insuranceType = fcfMaxInsuranceType, source = InsuranceSource.OnPageCard))
                postSideEffect(InsuranceSideEffectsToTheSubscriber.RemoveStickyNudge)
            }

            // Resets the nudge to not applied with the positive CTA, falling back to "Continue".
            // This branch sends no event and posts no side effect.
            newState is GenericInsuranceOnPageCardState.FcfInsuranceState.UnSelected -> {
                fcfStateHolder.updateState(newState)
                val currentFcfInsuranceData =
                    currentState.listOfInsurance.firstOrNull { it is InsuranceModel.Fcf } as? InsuranceModel.Fcf
                        ?: return@intent
                val metaDetails = currentFcfInsuranceData.metaDetails
                val insuranceUrgencyNudgesUiModel = metaDetails?.insuranceUrgencyNudgesUiModel
                val newUrgencyNudgesUiModel = insuranceUrgencyNudgesUiModel?.copy(
                    nudgeState = InsuranceUrgencyNudgeState.NOT_APPLIED,
                    cta = currentFcfInsuranceData.fcfData?.insuranceUrgencyNudgeData?.onPageNudgePositiveCta ?: "Continue"
                )
                val newMetaDetails = metaDetails?.copy(
                    insuranceUrgencyNudgesUiModel = newUrgencyNudgesUiModel
                )
                val newFcfInsuranceData = currentFcfInsuranceData.copy(
                    metaDetails = newMetaDetails
                )
                val newList = currentState.listOfInsurance.toMutableList().apply {
                    removeAll { it is InsuranceModel.Fcf }
                    add(newFcfInsuranceData)
                }
                reduce { currentState.copy(listOfInsurance = newList) }
                // Both plans are cleared with UNSELECTED rather than DESELECTED, and without the
                // upfront flag, so that flag keeps whatever default InsuranceUserAction gives it.
                insuranceStateManager.handleUserAction(
                    action = InsuranceUserAction(
                        isInsuranceSelected = false,
                        source = source,
                        insuranceType = SelectedInsuranceType.FCF,
                        lastUserActionOnInsurance = LastUserActionOnInsurance.UNSELECTED
                    )
                )
                insuranceStateManager.handleUserAction(
                    action = InsuranceUserAction(
                        isInsuranceSelected = false,
                        source = source,
                        insuranceType = SelectedInsuranceType.FCF_MAX,
                        lastUserActionOnInsurance = LastUserActionOnInsurance.UNSELECTED
                    )
                )
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = false,
                    insuranceType = SelectedInsuranceType.FCF,
                    insuranceSource = InsuranceSource.OnPageCard
                )
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = false,
                    insuranceType = SelectedInsuranceType.FCF_MAX,
                    insuranceSource = InsuranceSource.OnPageCard
                )
            }

            // Sets the nudge back to not applied as the UnSelected branch does, then reports that
            // the user chose no cover.
            newState is GenericInsuranceOnPageCardState.FcfInsuranceState.NoSelected -> {
                fcfStateHolder.updateState(newState)
                val currentFcfInsuranceData =
                    currentState.listOfInsurance.firstOrNull { it is InsuranceModel.Fcf } as? InsuranceModel.Fcf
                        ?: return@intent
                val metaDetails = currentFcfInsuranceData.metaDetails
                val insuranceUrgencyNudgesUiModel = metaDetails?.insuranceUrgencyNudgesUiModel
                val newUrgencyNudgesUiModel = insuranceUrgencyNudgesUiModel?.copy(
                    nudgeState = InsuranceUrgencyNudgeState.NOT_APPLIED,
                    cta = currentFcfInsuranceData.fcfData?.insuranceUrgencyNudgeData?.onPageNudgePositiveCta ?: "Continue"
                )
                val newMetaDetails = metaDetails?.copy(
                    insuranceUrgencyNudgesUiModel = newUrgencyNudgesUiModel
                )
                val newFcfInsuranceData = currentFcfInsuranceData.copy(
                    metaDetails = newMetaDetails
                )
                val newList = currentState.listOfInsurance.toMutableList().apply {
                    removeAll { it is InsuranceModel.Fcf }
                    add(newFcfInsuranceData)
                }
                reduce { currentState.copy(listOfInsurance = newList) }
                val insuranceType = SelectedInsuranceType.FCF
                sendInsuranceRelatedEvent(
                    InsuranceEventsSdk.FcfNoOptionSelected(
                        insuranceType = insuranceUrgencyNudgeHelper.getFcfModelPersonalizedType(
                            currentState.listOfInsurance
                        )
                    ),
                    insuranceType = insuranceType
                )
                // The previous card state and a copy of the pre-reduce list, passed through
                // updateInsuranceListIfRequired, decide whether another shown insurance is still
                // selected.
                val isShouldDeselectAllTheInsurances = multipleInsuranceFeatureManager.checkToSeeIfAnyOtherInsurancesShownIsSelected(
                    currentState = currentFcfState,
                    insurances = updateInsuranceListIfRequired(currentState.listOfInsurance.toMutableList()),
                    currentInsuranceType = SelectedInsuranceType.FCF
                )
                // When the check is true, the branch stops here. The list update and the event
                // above have already happened, but no deselect actions, multiple-insurance
                // handling or Twid handling run.
                if (isShouldDeselectAllTheInsurances) {
                    return@intent
                }
                // Both plans are marked DESELECTED with the upfront flag, the same form the
                // expanded branches use for their deselections.
                insuranceStateManager.handleUserAction(
                    action = InsuranceUserAction(
                        isInsuranceSelected = false,
                        source = source,
                        insuranceType = SelectedInsuranceType.FCF,
                        isUpfrontSelectedAndPaymentDone = true,
                        lastUserActionOnInsurance = LastUserActionOnInsurance.DESELECTED
                    )
                )
                // unselect FCF Max
                insuranceStateManager.handleUserAction(
                    action = InsuranceUserAction(
                        isInsuranceSelected = false,
                        source = source,
                        insuranceType = SelectedInsuranceType.FCF_MAX,
                        isUpfrontSelectedAndPaymentDone = true,
                        lastUserActionOnInsurance = LastUserActionOnInsurance.DESELECTED
                    )
                )
                // FCF and FCF_MAX are both passed as not selected, so the multiple-insurance logic
                // sees the whole FCF choice withdrawn from the on-page card.
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = false,
                    insuranceType = SelectedInsuranceType.FCF,
                    insuranceSource = InsuranceSource.OnPageCard
                )
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = false,
                    insuranceType = SelectedInsuranceType.FCF_MAX,
                    insuranceSource = InsuranceSource.OnPageCard
                )
                // Runs last, after both plans are cleared, and only this branch calls it.
                handleTwidOnFcfRemoved(source = InsuranceSource.OnPageCard)
            }

            else -> {
                // Any other card state is only stored in the holder. The list, events and user
                // actions are left as they are.
                fcfStateHolder.updateState(newState)
            }
        }
    }
}
