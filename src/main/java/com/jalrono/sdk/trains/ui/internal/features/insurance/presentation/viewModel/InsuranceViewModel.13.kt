/*
 * Drives the insurance section of booking review. User intents arrive at handleEvent and are
 * routed to a handler for each kind of intent. The four card state holders are created once and
 * placed into the default Success state, so the cards share them from the start. The
 * multiple-insurance config, read once when the view model is built, decides whether a travel
 * guarantee pushes other insurances out of the list. Travel-guarantee coupon and review data are
 * kept in fields beside the base state.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.BookingReviewLaunchArguments
import com.jalrono.sdk.trains.ui.internal.core.presentation.viewmodel.TrainSdkBaseViewModel
import com.jalrono.sdk.trains.ui.internal.core.util.AvailabilityParser
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceVariant
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.DefaultGenericInsuranceOnPageCardStateHolder
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.TwidOnFcfState
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Built through constructor injection; the base class is typed by the state it publishes, the side
 * effects it sends, and the user intents it accepts.
 */
internal class InsuranceViewModel @Inject constructor(
    private val connectInsuranceInputMapper: ConnectInsuranceInputMapper,
    private val fetchInsuranceUseCase: FetchInsuranceUseCase,
    private val checkUserFowardedToInsuranceYetUseCase: CheckUserFowardedToInsuranceYetUseCase,
    private val updateUserFowardedToInsuranceYetUseCase: UpdateUserFowardedToInsuranceYetUseCase,
    private val fetchTravelGuaranteePrebookUseCase: FetchTravelGuaranteePrebookUseCase,
    private val resetTravelGuaranteeUseCase: ResetTravelGuaranteeUseCase,
    private val reportInsuranceAnalyticsEventUseCase: ReportInsuranceAnalyticsEventUseCase,
    private val analyticsHandler: InsuranceAnalyticsHandler,
    private val getDynamicPdtInsuranceListUseCase: GetDynamicPdtInsuranceListUseCase,
) : TrainSdkBaseViewModel<InsuranceState, InsuranceSideEffectsToTheSubscriber, InsuranceIntentsByUser>() {

    /**
     * Read only once, during construction, using the session id from analyticsHandler, so this
     * instance keeps the same config for its whole life.
     */
    internal val multipleInsuranceConfig: MultipleInsuranceConfig = FeatureConfigsProvider
        .getMultipleInsuranceConfig(analyticsHandler.getSessionId())

    /**
     * Each on-page card gets its own holder; getDefaultState passes these same instances, so every
     * default state from this view model points at them.
     */
    private val assuredStateHolder = DefaultGenericInsuranceOnPageCardStateHolder()

    private val flexStateHolder = DefaultGenericInsuranceOnPageCardStateHolder()

    private val fcfStateHolder = DefaultGenericInsuranceOnPageCardStateHolder()

    private val tgStateHolder = DefaultGenericInsuranceOnPageCardStateHolder()

    /**
     * Null until a coupon value is stored; outside code only sees the read-only flow below.
     */
    private val _travelGuaranteePriceCoupon = MutableStateFlow<TravelGuaranteePriceCoupon?>(null)

    internal val travelGuaranteePriceCoupon = _travelGuaranteePriceCoupon.asStateFlow()

    /**
     * Starts false and is kept apart from the set below, so an empty review set does not on its
     * own show whether reviews were set.
     */
    private var _travelGuaranteeReviewsSet = false

    private val _setOfTravelGuaranteeReviews = mutableSetOf<TravelGuaranteeReview>()

    /**
     * Returns the same set object typed as read-only, so later additions to the backing set show
     * through it.
     */
    private val setOfTravelGuaranteeReviews: Set<TravelGuaranteeReview>
        get() = _setOfTravelGuaranteeReviews

    /**
     * Null until a review list is assigned.
     */
    private var travelGuaranteeReviews: List<TravelGuaranteeReview>? = null

    /**
     * Null until a job is stored.
     */
    private var fetchInsuranceJob: Job? = null

    private var travelGuaranteePriceCouponJob: Job? = null

    /**
     * True when any element's insuranceType is TRAVEL_GUARANTEE; an empty list gives false.
     */
    private fun hasTravelGuarantee(insuranceModelList: List<InsuranceModel>): Boolean {
        return insuranceModelList.any { insuranceModel ->
            insuranceModel.insuranceType ==
                InsuranceType.TRAVEL_GUARANTEE
        }
    }

    // Keeps only the travel guarantee when multiple insurances may not be offered together.
    fun updateInsuranceListIfRequired(
        orderedInsuranceModelList: List<InsuranceModel>,
    ): List<InsuranceModel> =
        if (!multipleInsuranceConfig.isFeatureEnabled) {
            // The feature is off here, so a travel guarantee hides all other insurances.
            if (hasTravelGuarantee(orderedInsuranceModelList)) {
                // Keeps only elements of the TravelGuarantee subtype and preserves their order;
                // for example, [Assured, Flex, TravelGuarantee] becomes [TravelGuarantee].
                orderedInsuranceModelList.filterIsInstance<InsuranceModel.TravelGuarantee>()
            } else {
                // No travel guarantee in the list, so it is returned unchanged.
                orderedInsuranceModelList
            }
        } else {
            // As an expression with no else, this when must cover every variant, so a newly added
            // variant will not compile until it gets a branch.
            when (multipleInsuranceConfig.variant) {
                // VARIANT_A shows every insurance together, so [Assured, Flex, TravelGuarantee]
                // stays as all three.
                MultipleInsuranceVariant.VARIANT_A -> {
                    orderedInsuranceModelList
                }

                // VARIANT_B gives the same result as the disabled feature: a travel guarantee
                // hides the rest.
                MultipleInsuranceVariant.VARIANT_B -> {
                    if (hasTravelGuarantee(orderedInsuranceModelList)) {
                        orderedInsuranceModelList.filterIsInstance<InsuranceModel.TravelGuarantee>()
                    } else {
                        orderedInsuranceModelList
                    }
                }
            }
        }

    /**
     * Starts as Success with no insurances, no offer and TWID on FCF unapplied, carrying the four
     * holders built above.
     */
    override fun getDefaultState(): InsuranceState =
        InsuranceState.Success(
            insuranceModelList = emptyList(),
            insuranceOfferToBeShownInternally = null,
            assuredInsuranceOnPageCardStateHolder = assuredStateHolder,
            flexInsuranceOnPageCardStateHolder = flexStateHolder,
            fcfInsuranceOnPageCardStateHolder = fcfStateHolder,
            travelGuaranteeInsuranceOnPageCardStateHolder = tgStateHolder,
            twidOnFcfState = TwidOnFcfState.UnApplied,
        )

    /**
     * Each branch unpacks the intent's fields into named arguments, or passes the whole intent
     * when the handler reads it directly; intents that carry no data call handlers that take no
     * arguments.
     */
    override fun handleEvent(userIntent: InsuranceIntentsByUser) {
        when (userIntent) {
            is InsuranceIntentsByUser.LoadInsurances -> {
                // Loading needs the eligibility request, the flag for a travel-guarantee flow that
                // came from SRP, and the booking review launch arguments.
                loadInsurance(
                    insuranceEligibilityRequest = userIntent.insuranceEligibilityRequest,
                    isTravelGuaranteeFlowFromSrp = userIntent.isTravelGuaranteeFlowFromSrp,
                    bookingReviewLaunchArguments = userIntent.bookingReviewLaunchArguments,
                )
            }

            is InsuranceIntentsByUser.InsuranceStateChanged -> {
                // The source is passed along with the type and new state, so the handler knows
                // where the change came from.
                handleInsuranceStateChange(
                    insuranceType = userIntent.insuranceType,
                    newState = userIntent.newState,
                    source = userIntent.source,
                )
            }

            is InsuranceIntentsByUser.InsuranceSelectedFromStickyNudge -> {
                handleInsuranceSelectedFromStickyNudge(
                    insuranceType = userIntent.insuranceType,
                    stickyNudgeAction = userIntent.stickyNudgeAction,
                )
            }

            is InsuranceIntentsByUser.InsuranceStickyNudgeDismissed -> {
                handleInsuranceStickyNudgeDismissed(userIntent.insuranceType)
            }

            is InsuranceIntentsByUser.ShowInsuranceRationalePopUpsIfNeeded -> {
                handleShowingInsuranceRationalePopUpsIfNeeded()
            }

            is InsuranceIntentsByUser.StickyNudgeMerged -> {
                handleInsuranceStickyNudgeMerged(userIntent = userIntent)
            }

            is InsuranceIntentsByUser.InsuranceActionTakenFromRationalePopUp -> {
                handleInsuranceActionTakenFromRationalePopUp(userIntent = userIntent)
            }

            is InsuranceIntentsByUser.HandleInsuranceSelectionFromListener -> {
                handleInsuranceSelectionFromListener(userIntent = userIntent)
            }

            is InsuranceIntentsByUser.TgPrebookError -> {
                handleTgPrebookError()
            }

            is InsuranceIntentsByUser.CouponOfferSelected -> {
                handleCouponOfferSelected()
            }

            is InsuranceIntentsByUser.CouponOfferDeSelected -> {
                handleCouponOfferDeSelected()
            }

            is InsuranceIntentsByUser.TncClicked -> {
                handleTncClicked(userIntent = userIntent)
            }

            is InsuranceIntentsByUser.TwidOnFcfApplied -> {
                // Apply and remove both forward only their source.
                handleTwidOnFcfApplied(source = userIntent.source)
            }

            is InsuranceIntentsByUser.TwidOnFcfRemoved -> {
                handleTwidOnFcfRemoved(source = userIntent.source)
            }

            is InsuranceIntentsByUser.FcfOnPageCardIsNowVisible -> {
                handleFcfOnPageCardIsNowVisible()
            }

            is InsuranceIntentsByUser.HandleInsuranceUrgencyNudgeStateChange -> {
                handleInsuranceUrgencyNudgeStateChange(
                    insuranceType = userIntent.insuranceType,
                    insuranceUrgencyNudgeState = userIntent.insuranceUrgencyNudgeState,
                )
            }

            is InsuranceIntentsByUser.HandleShowingUrgencyNudgeOnNoSelection -> {
                // The variant from the intent is forwarded to the handler.
                handleShowingUrgencyNudgeOnNoSelection(
                    insuranceType = userIntent.insuranceType,
                    variant = userIntent.variant,
                )
            }

            is InsuranceIntentsByUser.HandleInsuranceActionFromInsuranceUrgencyNudgeForNoSelected -> {
                // The intent's isInsuranceSelected is renamed to insuranceSelected for the
                // handler.
                handleInsuranceActionFromInsuranceUrgencyNudgeForNoSelected(
                    insuranceType = userIntent.insuranceType,
                    insuranceSelected = userIntent.isInsuranceSelected,
                )
            }

            is InsuranceIntentsByUser.FcfOnPageCardNoSelected -> {
                handleFcfOnPageCardNoSelected()
            }

            is InsuranceIntentsByUser.TgOnPageCardNoSelected -> {
                handleTgOnPageCardNoSelected()
            }
        }
    }

    /**
     * Waitlisted means neither available nor RAC, so any availability string that
     * AvailabilityParser does not classify as one of those two counts as waitlisted.
     */
    fun isWaitlisted(launchArguments: BookingReviewLaunchArguments): Boolean =
        with(launchArguments) {
            !AvailabilityParser.isTrainStatusAvailableOrRAC(availability = availabilityInfo.availability)
        }
}
