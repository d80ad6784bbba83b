/*
 * Drives the insurance section of booking review through Orbit intents. loadInsurance sets a
 * Loading state, then streams eligibility and content from the repository into a collector that
 * builds the resulting state. Other methods read config flags, the availability in the launch
 * arguments and the selection map shared through InsuranceStateManager. Removing TWID points on
 * free cancellation updates the Success state and notifies the subscriber with a side effect.
 * bookingReviewLaunchArguments is lateinit, so the waitlist checks must run only after it is
 * assigned, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityRequest
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.BookingReviewLaunchArguments
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig
import com.jalrono.sdk.trains.ui.internal.core.presentation.viewmodel.TrainSdkBaseViewModel
import com.jalrono.sdk.trains.ui.internal.core.util.AvailabilityParser
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceSelectionAndSource
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceEventsSdk
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.FreeCancellationConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.TwidOnFcfState
import com.jalrono.sdk.trains.ui.internal.features.insurance.repository.InsuranceEligibilityRepository
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config.TravelGuaranteeConfig
import kotlinx.coroutines.flow.collectLatest
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * Orbit container whose state is InsuranceState, whose side effects reach the subscriber as
 * InsuranceSideEffectsToTheSubscriber, and whose user intents are InsuranceIntentsByUser.
 */
internal class InsuranceViewModel(
    private val repository: InsuranceEligibilityRepository,
    private val flexConfig: InsuranceConfig,
    private val assuredAndAssuredMaxConfig: AssuredAndAssuredMaxConfig,
    val freeCancellationConfig: FreeCancellationConfig,
    val travelGuaranteeConfig: TravelGuaranteeConfig,
    val insuranceStateManager: InsuranceStateManager
) :
    TrainSdkBaseViewModel<
        InsuranceState,
        InsuranceSideEffectsToTheSubscriber,
        InsuranceIntentsByUser
        >() {

    // region initializations
    private lateinit var bookingReviewLaunchArguments: BookingReviewLaunchArguments
    // endregion

    // region on TWID FCF removed
    fun handleTwidOnFcfRemoved(source: InsuranceSource) = intent {
        // Snapshot the state once so the later copy and the FCF lookup both use the same Success
        // value.
        val currentState = state
        // While loading or in any other non-Success state there is no TWID state to clear, so
        // nothing happens.
        if (currentState !is InsuranceState.Success) return@intent
        // The removal event fires only when TWID was applied, so a repeated removal sends no
        // second event.
        if (currentState.twidOnFcfState is TwidOnFcfState.Applied) {
            sendInsuranceRelatedEvent(InsuranceEventsSdk.TwidFcfRemoved, SelectedInsuranceType.FCF)
        }
        reduce {
            currentState.copy(twidOnFcfState = TwidOnFcfState.UnApplied)
        }
        // Takes the first Fcf entry; if there is none, the eligibility passed on below is null.
        val fcfInsurance = currentState.listOfInsurance
            .firstOrNull { it is InsuranceModel.Fcf } as? InsuranceModel.Fcf
        val twidPointsOnFcf = createTwidPointsOnFcf(
            isTwidApplied = false,
            insuranceType = SelectedInsuranceType.FCF.insuranceName,
            issuerType = getTwidIssuerType(
                fcfInsurance
                    ?.metaDetails
                    ?.twidOnFcfUiContent
                    ?.eligibility
            )
        )
        // Posted whether or not TWID was applied before, so the subscriber always learns of the
        // unapplied state.
        postSideEffect(
            sideEffect = InsuranceSideEffectsToTheSubscriber.TwidStateChanged(
                twidPointsOnFcf,
                fcfInsurance?.metaDetails?.twidOnFcfUiContent?.eligibility
            )
        )
    }
    // endregion

    // region utility functions
    private fun hasTravelGuarantee(insuranceModelList: List<InsuranceModel>) =
        insuranceModelList.any { it is InsuranceModel.TravelGuarantee }

    // A type counts as selected only when its map value is exactly true; a missing key or false
    // does not. For example, {FLEX=false, FCF=true} gives true.
    private fun isAnyInsuranceSelected() =
        run {
            val insuranceMapList = insuranceStateManager.insuranceState.value
            insuranceMapList[SelectedInsuranceType.FLEX] == true ||
                insuranceMapList[SelectedInsuranceType.FCF] == true ||
                insuranceMapList[SelectedInsuranceType.FCF_MAX] == true ||
                insuranceMapList[SelectedInsuranceType.ASSURED] == true ||
                insuranceMapList[SelectedInsuranceType.ASSURED_MAX] == true ||
                insuranceMapList[SelectedInsuranceType.TRAVEL_GUARANTEE] == true
        }

    // True only when the config flag is on and the availability is neither available nor RAC. The
    // FCF and Flex versions below follow the same rule with their own configs.
    fun isAssuredQuickTipForWaitlistEnabled(): Boolean {
        if (assuredAndAssuredMaxConfig.isQuickTipForWaitListEnabled()) {
            return !AvailabilityParser.isTrainStatusAvailableOrRAC(
                bookingReviewLaunchArguments.availabilityInfo.availability
            )
        }
        return false
    }

    fun isFcfQuickTipForWaitlistEnabled(): Boolean {
        if (freeCancellationConfig.isQuickTipForWaitListEnabled()) {
            return !AvailabilityParser.isTrainStatusAvailableOrRAC(
                bookingReviewLaunchArguments.availabilityInfo.availability
            )
        }
        return false
    }

    fun isFlexQuickTipForWaitlistEnabled(): Boolean {
        if (flexConfig.isQuickTipForWaitListEnabled()) {
            return !AvailabilityParser.isTrainStatusAvailableOrRAC(
                bookingReviewLaunchArguments.availabilityInfo.availability
            )
        }
        return false
    }

    // Each type reads its own config flag; any other type gets false, so it never keeps a
    // selection from booking review.
    private fun isRetentionFromBookingReviewEnabled(insuranceType: SelectedInsuranceType): Boolean {
        return when (insuranceType) {
            SelectedInsuranceType.FLEX -> flexConfig.retainSelectionFromBookingReview()
            SelectedInsuranceType.ASSURED -> assuredAndAssuredMaxConfig.retainAssuredSelectionFromBookingReview()
            SelectedInsuranceType.ASSURED_MAX -> assuredAndAssuredMaxConfig.retainAssuredMaxSelectionFromBookingReview()
            SelectedInsuranceType.FCF -> freeCancellationConfig.retainFcfSelectionFromBookingReview()
            SelectedInsuranceType.FCF_MAX -> freeCancellationConfig.retainFcfMaxSelectionFromBookingReview()
            SelectedInsuranceType.TRAVEL_GUARANTEE -> travelGuaranteeConfig.isRetainTgSelectionEnabled()
            else -> false
        }
    }

    private fun isSourceFromBookingReview(
        currentInsuranceState: Map<SelectedInsuranceType, InsuranceSelectionAndSource?>,
        insuranceTYpe: SelectedInsuranceType
    ): Boolean {
        // Adding 1 to the ordinal and testing 1..10 means ordinals 0 to 9 pass. Ordinal 3 gives 4
        // and is true; ordinal 10 gives 11 and is false; a missing entry or source gives null,
        // which is not in the range, so the result is false.
        return currentInsuranceState[insuranceTYpe]?.source?.ordinal?.plus(1) in 1..10
    }

    // Unlike the quick-tip checks, this ignores config and depends only on the availability.
    fun isWaitlisted(): Boolean {
        return !AvailabilityParser.isTrainStatusAvailableOrRAC(
            bookingReviewLaunchArguments.availabilityInfo.availability
        )
    }
    // endregion

    // region fetching insurance
    private fun loadInsurance(
        insuranceEligibilityRequest: InsuranceEligibilityRequest,
        isTravelGuaranteeFlowFromSrp: Boolean = false,
        bookingReviewLaunchArguments: BookingReviewLaunchArguments
    ) = intent {
        // Loading is set before collecting, so the UI shows progress until the first emission
        // arrives.
        reduce { InsuranceState.Loading(message = "loading insurances...") }
        // collectLatest cancels the collector's work for an earlier emission when a newer one
        // arrives, so only the latest result is fully processed.
        repository.getInsuranceEligibilityAndContent(
            insuranceEligibilityRequest,
            insuranceContentRequest = getMapOfInsuranceTypeAndInsuranceContentRequest(
                insuranceEligibilityRequest
            )
        ).collectLatest(
            loadInsuranceCollector(
                insuranceIntent = this,
                viewModel = this@InsuranceViewModel,
                isTravelGuaranteeFlowFromSrp = isTravelGuaranteeFlowFromSrp,
                bookingReviewLaunchArguments = bookingReviewLaunchArguments
            )
        )
    }
    // endregion
}
