/*
 * Drives the on-page insurance cards of a train booking flow as an Orbit MVI view model. Each
 * handler runs inside intent, reads the current InsuranceState, and acts only when that state is
 * Success. A change on the assured card is written to its state holder, reported to analytics, and
 * sent to InsuranceStateManager as apply or remove actions. It is then passed to the
 * multiple-insurance handling and, where needed, surfaced to the subscriber as a side effect such
 * as clearing a coupon offer. Selecting a coupon works the other way round: it strips every listed
 * insurance and marks the coupon as tapped.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.ui.api.config.TrainsSdkConfiguration
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.core.presentation.viewmodel.TrainSdkBaseViewModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceEventsSdk
import com.jalrono.sdk.trains.ui.internal.features.insurance.multipleInsuranceFeature.MultipleInsuranceFeatureManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.DefaultGenericInsuranceOnPageCardStateHolder
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import kotlinx.coroutines.delay
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * insuranceStateManager receives every apply and remove action raised here, and unlike the other
 * two dependencies it is not private; trainsSdkConfiguration is read only for the partner check.
 */
internal class InsuranceViewModel(
    val insuranceStateManager: InsuranceStateManager,
    private val trainsSdkConfiguration: TrainsSdkConfiguration,
    private val multipleInsuranceFeatureManager: MultipleInsuranceFeatureManager
) : TrainSdkBaseViewModel<InsuranceState, InsuranceSideEffectsToTheSubscriber, InsuranceIntentsByUser>() {

    /**
     * Each card has its own holder created with the view model, so card state lasts across intents
     * for the view model's lifetime; handleAssuredInsuranceStateChange reads and writes only
     * assuredStateHolder.
     */
    internal val assuredStateHolder: DefaultGenericInsuranceOnPageCardStateHolder = DefaultGenericInsuranceOnPageCardStateHolder()
    internal val flexStateHolder: DefaultGenericInsuranceOnPageCardStateHolder = DefaultGenericInsuranceOnPageCardStateHolder()
    internal val fcfStateHolder: DefaultGenericInsuranceOnPageCardStateHolder = DefaultGenericInsuranceOnPageCardStateHolder()
    internal val tgStateHolder: DefaultGenericInsuranceOnPageCardStateHolder = DefaultGenericInsuranceOnPageCardStateHolder()

    /**
     * The when below is checked top to bottom, so the collapsed check on the old state wins over
     * every newState case.
     */
    internal fun handleAssuredInsuranceStateChange(
        newState: GenericInsuranceOnPageCardState,
        bottomShownInsuranceSource: InsuranceSource
    ) = intent {
        // Outside Success nothing happens, not even the holder update, so the card keeps its old
        // state.
        val currentState = (this.state as? InsuranceState.Success) ?: return@intent
        // Read before any updateState call, so the NoSelected branch can pass the state as it was
        // before this change to the multiple-insurance check.
        val oldState = assuredStateHolder.state.value
        when {
            // Any change away from AssuredCollapsed is only stored: for example, old
            // AssuredCollapsed with new AssuredExpanded gives no analytics event, no manager
            // action and no coupon side effect.
            oldState == GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredCollapsed -> {
                assuredStateHolder.updateState(newState)
            }

            // Assured and AssuredMax exclude each other: expanding Assured applies ASSURED and
            // removes ASSURED_MAX, both with an API call, and the multiple-insurance handling
            // below repeats the same pair.
            newState is GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredExpanded -> {
                assuredStateHolder.updateState(newState)
                sendInsuranceRelatedEvent(
                    insuranceEventData = InsuranceEventsSdk.InsuranceOnPageCardAction(insuranceSelected = true),
                    insuranceType = SelectedInsuranceType.ASSURED
                )
                // ASSURED is applied before ASSURED_MAX is removed; both actions carry the
                // caller's bottomShownInsuranceSource, while the multiple-insurance calls below
                // always use OnPageCard.
                insuranceStateManager.handleUserAction(
                    insuranceUserAction = InsuranceUserAction(
                        isBeingApplied = true,
                        source = bottomShownInsuranceSource,
                        insuranceType = SelectedInsuranceType.ASSURED,
                        isApiCallNeeded = true,
                        lastUserActionOnInsurance = LastUserActionOnInsurance.SELECTED
                    )
                )
                insuranceStateManager.handleUserAction(
                    insuranceUserAction = InsuranceUserAction(
                        isBeingApplied = false,
                        source = bottomShownInsuranceSource,
                        insuranceType = SelectedInsuranceType.ASSURED_MAX,
                        isApiCallNeeded = true,
                        lastUserActionOnInsurance = LastUserActionOnInsurance.DESELECTED
                    )
                )
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = true,
                    insuranceType = SelectedInsuranceType.ASSURED,
                    insuranceSource = InsuranceSource.OnPageCard
                )
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = false,
                    insuranceType = SelectedInsuranceType.ASSURED_MAX,
                    insuranceSource = InsuranceSource.OnPageCard
                )

                // Tells the subscriber to drop any coupon offer, mirroring
                // handleCouponOfferSelected, which removes insurances when a coupon is chosen.
                postSideEffect(
                    InsuranceSideEffectsToTheSubscriber.DeselectCouponOffer(
                        insuranceType = SelectedInsuranceType.ASSURED,
                        insuranceSource = InsuranceSource.OnPageCard
                    )
                )
            }

            // Mirror of the expanded case with the roles swapped: ASSURED is removed first, then
            // ASSURED_MAX is applied, and the coupon side effect names ASSURED_MAX.
            newState is GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredMaxExpanded -> {
                assuredStateHolder.updateState(newState)
                sendInsuranceRelatedEvent(
                    insuranceEventData = InsuranceEventsSdk.InsuranceOnPageCardAction(insuranceSelected = true),
                    insuranceType = SelectedInsuranceType.ASSURED_MAX
                )
                insuranceStateManager.handleUserAction(
                    insuranceUserAction = InsuranceUserAction(
                        isBeingApplied = false,
                        source = bottomShownInsuranceSource,
                        insuranceType = SelectedInsuranceType.ASSURED,
                        isApiCallNeeded = true,
                        lastUserActionOnInsurance = LastUserActionOnInsurance.DESELECTED
                    )
                )
                insuranceStateManager.handleUserAction(
                    insuranceUserAction = InsuranceUserAction(
                        isBeingApplied = true,
                        source = bottomShownInsuranceSource,
                        insuranceType = SelectedInsuranceType.ASSURED_MAX,
                        isApiCallNeeded = true,
                        lastUserActionOnInsurance = LastUserActionOnInsurance.SELECTED
                    )
                )
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = false,
                    insuranceType = SelectedInsuranceType.ASSURED,
                    insuranceSource = InsuranceSource.OnPageCard
                )
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = true,
                    insuranceType = SelectedInsuranceType.ASSURED_MAX,
                    insuranceSource = InsuranceSource.OnPageCard
                )
                postSideEffect(
                    InsuranceSideEffectsToTheSubscriber.DeselectCouponOffer(
                        insuranceType = SelectedInsuranceType.ASSURED_MAX,
                        insuranceSource = InsuranceSource.OnPageCard
                    )
                )
            }

            // No analytics event is sent here, and only ASSURED reaches the manager, marked
            // UNSELECTED and without isApiCallNeeded set; ASSURED_MAX is still passed to the
            // multiple-insurance handling as not selected.
            newState is GenericInsuranceOnPageCardState.AssuredInsuranceState.UnSelected -> {
                assuredStateHolder.updateState(newState)
                insuranceStateManager.handleUserAction(
                    insuranceUserAction = InsuranceUserAction(
                        isBeingApplied = false,
                        source = bottomShownInsuranceSource,
                        insuranceType = SelectedInsuranceType.ASSURED,
                        lastUserActionOnInsurance = LastUserActionOnInsurance.UNSELECTED
                    )
                )

                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = false,
                    insuranceType = SelectedInsuranceType.ASSURED,
                    insuranceSource = InsuranceSource.OnPageCard
                )
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = false,
                    insuranceType = SelectedInsuranceType.ASSURED_MAX,
                    insuranceSource = InsuranceSource.OnPageCard
                )
            }

            // An explicit no on the card: the event goes out with insuranceSelected = false before
            // the multiple-insurance check is consulted.
            newState is GenericInsuranceOnPageCardState.AssuredInsuranceState.NoSelected -> {
                assuredStateHolder.updateState(newState)
                sendInsuranceRelatedEvent(
                    insuranceEventData = InsuranceEventsSdk.InsuranceOnPageCardAction(insuranceSelected = false),
                    insuranceType = SelectedInsuranceType.ASSURED
                )
                // toMutableList hands a copy to updateInsuranceListIfRequired, so whatever it does
                // to the list leaves currentState.listOfInsurance untouched.
                val isMultipleInsuranceFeatureDeselectedNothing = multipleInsuranceFeatureManager.checkToSeeIfAnyOtherInsurancesShownIsSelected(
                    insuranceStateBeforeOurDecision = oldState,
                    listOfInsurancesShown = updateInsuranceListIfRequired(currentState.listOfInsurance.toMutableList()),
                    insuranceTypeBeingDeselected = SelectedInsuranceType.ASSURED
                )
                // When the check returns true the intent stops here, and neither assured type is
                // removed from the manager; the holder already shows NoSelected and the event has
                // already been sent.
                if (isMultipleInsuranceFeatureDeselectedNothing) return@intent
                insuranceStateManager.handleUserAction(
                    insuranceUserAction = InsuranceUserAction(
                        isBeingApplied = false,
                        source = bottomShownInsuranceSource,
                        insuranceType = SelectedInsuranceType.ASSURED,
                        isApiCallNeeded = true,
                        lastUserActionOnInsurance = LastUserActionOnInsurance.DESELECTED
                    )
                )
                insuranceStateManager.handleUserAction(
                    insuranceUserAction = InsuranceUserAction(
                        isBeingApplied = false,
                        source = bottomShownInsuranceSource,
                        insuranceType = SelectedInsuranceType.ASSURED_MAX,
                        isApiCallNeeded = true,
                        lastUserActionOnInsurance = LastUserActionOnInsurance.DESELECTED
                    )
                )
                // Suspends only this intent's coroutine for one second, so the multiple-insurance
                // handling runs a second after both removals have been handed to the manager.
                delay(1000)
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = false,
                    insuranceType = SelectedInsuranceType.ASSURED,
                    insuranceSource = InsuranceSource.OnPageCard
                )
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = false,
                    insuranceType = SelectedInsuranceType.ASSURED_MAX,
                    insuranceSource = InsuranceSource.OnPageCard
                )
            }

            else -> assuredStateHolder.updateState(newState)
        }
    }

    /**
     * Only the partner compared here gets the AttachListenerForFcfStrikethrough side effect; for
     * every other partner the intent completes with no output.
     */
    internal fun handleAttachingListenerForFcfStrikeThrough() = intent {
        if (trainsSdkConfiguration.appDetails.partnerName == TrainsSdkConfiguration.Partner.BRADEVIK) {
            postSideEffect(
                InsuranceSideEffectsToTheSubscriber.AttachListenerForFcfStrikethrough
            )
        }
    }

    /**
     * Runs couponOfferDeSelectedSteps inside an intent, so it executes in the view model's
     * container rather than in the caller.
     */
    private fun handleCouponOfferDeSelected() = intent {
        couponOfferDeSelectedSteps()
    }

    /**
     * Clears every listed insurance when a coupon is applied. The toast decision is made before
     * any holder changes, so showInsuranceRemovalToastIfNeeded sees the state as it was before the
     * coupon.
     */
    private fun handleCouponOfferSelected() = intent {
        val currentState = (this.state as? InsuranceState.Success) ?: return@intent
        if (showInsuranceRemovalToastIfNeeded(currentState = currentState)) {
            postSideEffect(
                InsuranceSideEffectsToTheSubscriber.ShowToast(
                    message = "Since you've applied the coupon code, the selected insurance has been removed."
                )
            )
        }

        // Insurances are handled in list order; a type that is not in the list keeps its holder
        // state and gets no manager action.
        for (insurance in currentState.listOfInsurance) {
            when (insurance) {
                is InsuranceModel.Assured -> {
                    // Uses the holders carried in the Success state, not this view model's own
                    // fields. The as cast throws ClassCastException unless the holder holds an
                    // AssuredInsuranceState.
                    currentState.assuredStateHolder.updateState(
                        getRequiredAssuredStateOnCouponSelection(
                            currentState.assuredStateHolder.state.value as GenericInsuranceOnPageCardState.AssuredInsuranceState
                        )
                    )
                    // The source is Coupon and isApiCallNeeded is left unset, unlike the actions
                    // sent from the card handler above.
                    insuranceStateManager.handleUserAction(
                        insuranceUserAction = InsuranceUserAction(
                            isBeingApplied = false,
                            source = InsuranceSource.Coupon,
                            insuranceType = SelectedInsuranceType.ASSURED
                        )
                    )
                }

                is InsuranceModel.Fcf -> {
                    currentState.fcfStateHolder.updateState(
                        getRequiredFcfStateOnCouponSelection(currentState.fcfStateHolder.state.value as GenericInsuranceOnPageCardState.FcfInsuranceState)
                    )
                    // FCF and FCF_MAX are both removed, whereas the Assured case removes only
                    // ASSURED and leaves ASSURED_MAX alone.
                    insuranceStateManager.handleUserAction(
                        insuranceUserAction = InsuranceUserAction(
                            isBeingApplied = false,
                            source = InsuranceSource.Coupon,
                            insuranceType = SelectedInsuranceType.FCF
                        )
                    )
                    insuranceStateManager.handleUserAction(
                        insuranceUserAction = InsuranceUserAction(
                            isBeingApplied = false,
                            source = InsuranceSource.Coupon,
                            insuranceType = SelectedInsuranceType.FCF_MAX
                        )
                    )
                }

                is InsuranceModel.Flex -> {
                    currentState.flexStateHolder.updateState(
                        getRequiredFlexStateOnCouponSelection(currentState.flexStateHolder.state.value as GenericInsuranceOnPageCardState.FlexInsuranceState)
                    )
                    insuranceStateManager.handleUserAction(
                        insuranceUserAction = InsuranceUserAction(
                            isBeingApplied = false,
                            source = InsuranceSource.Coupon,
                            insuranceType = SelectedInsuranceType.FLEX
                        )
                    )
                }

                is InsuranceModel.TravelGuarantee -> {
                    currentState.tgStateHolder.updateState(
                        getRequiredTgStateOnCouponSelection(currentState.tgStateHolder.state.value as GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState)
                    )
                    insuranceStateManager.handleUserAction(
                        insuranceUserAction = InsuranceUserAction(
                            isBeingApplied = false,
                            source = InsuranceSource.Coupon,
                            insuranceType = SelectedInsuranceType.TRAVEL_GUARANTEE
                        )
                    )
                }
            }
        }

        // The new state is the snapshot taken at the start of this intent with only
        // hasUserTappedCouponCode set to true; the reducer does not read its own current state.
        reduce {
            currentState.copy(
                hasUserTappedCouponCode = true
            )
        }
    }

    /**
     * Wraps dataNullSituationSteps in an intent, so the steps run asynchronously in the view
     * model's container rather than in the caller.
     */
    internal fun handleDataNullSituation() = intent {
        dataNullSituationSteps()
    }
}
