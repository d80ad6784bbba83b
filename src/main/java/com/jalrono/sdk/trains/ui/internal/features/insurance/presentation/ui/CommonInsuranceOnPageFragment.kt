/*
 * Shows the train insurance cards (Assured, free cancellation, Flex, Travel Guarantee) as child
 * fragments stacked in one container and relays the insurance view model's side effects to the
 * host screen. The fragment observes InsuranceViewModel through orbit's observe. An
 * AttachInsuranceFragments side effect clears the container and rebuilds one card per model, and
 * ShowTgFallbackInsurance swaps everything for a single fallback card. Every other side effect is
 * handed to CommonInsuranceFragmentCallback. Each card follows the same sequence: inflate a holder
 * layout, give its frame a fresh view id, append it with a divider, then commit a replace
 * transaction tagged with the card fragment's TAG2. Because the tag is fixed, each card type is
 * shown at most once.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.TwidOnFcfEligibilityResult
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.TgEligibilityAndContentFilled
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.TwidPointsOnFcf
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.databinding.FragmentCommonFragmeLayoutBinding
import com.jalrono.sdk.trains.ui.databinding.FragmentCommonInsuranceBinding
import com.jalrono.sdk.trains.ui.databinding.InsuranceContainerDividerLayoutBinding
import com.jalrono.sdk.trains.ui.internal.TrainsSDKComponentSingleton
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.AssuredAndAssuredMaxOnPageCardFragment
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.AssuredAndAssuredMaxOnPageCardFragmentArguments
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseFragment
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceEventsSdk
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.FreeCancellationConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceUrgencyNudgeNoSelectedUiVariant
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.FcfOnPageCardFragment
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.FcfOnPageCardFragmentArguments
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.FcfOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.InsuranceUrgencyRationaleForNoSelectedUiModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.TwidOnFcfState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.AssuredStateFromHomeSrpVariantB
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceSideEffectsToTheSubscriber
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceViewModel
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config.TgPrebookVariant
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config.TravelGuaranteeConfig
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.TgOnPageCardFragment
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.TgOnPageCardFragmentArguments
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.TgOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.TravelGuaranteeTncBottomSheet
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.TravelGuaranteeTncLaunchArguments

import javax.inject.Inject

import org.orbitmvi.orbit.viewmodel.observe

/**
 * Hosts the insurance cards and holds no selection state of its own. What to show comes from view
 * model side effects, and user-facing actions go out through the callback set with setCallback.
 */
internal class CommonInsuranceOnPageFragment : TrainSdkBaseFragment<FragmentCommonInsuranceBinding>() {

    /**
     * Set in onViewCreated from activityViewModelProvider, so this field cannot be read before the
     * view exists. The side effect handler also calls updateInsuranceListIfRequired on it.
     */
    private lateinit var insuranceViewModel: InsuranceViewModel

    private var containerIdCounter = 0

    companion object {
        /**
         * Fully qualified class name, kept separate from the simple-name TAG. The child cards in
         * this file are tagged with their own TAG2 values so they can be found again with
         * findFragmentByTag.
         */
        @JvmStatic
        val TAG2: String = CommonInsuranceOnPageFragment::class.java.canonicalName

        @JvmStatic
        val TAG = CommonInsuranceOnPageFragment::class.java.simpleName

        /**
         * Bundle key under which newInstance stores the parcelable launch arguments.
         */
        private const val KEY_LAUNCH_ARGUMENTS = "KEY_LAUNCH_ARGUMENTS"

        /**
         * Only the launch arguments go into the Bundle, so they survive fragment recreation. The
         * callback is a plain field and is not saved, so setCallback must be called again on any
         * new or recreated instance.
         */
        fun newInstance(data: CommonInsuranceFragmentLaunchArguments) =
            CommonInsuranceOnPageFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable(KEY_LAUNCH_ARGUMENTS, data)
                arguments = bundle
            }
    }

    /**
     * Contract the host screen implements. Nearly every side effect except card attachment is
     * forwarded through one of these methods, mostly with its fields passed through unchanged.
     */
    interface CommonInsuranceFragmentCallback {
        fun setFcfAutoOpted(fcfAutoOpted: Boolean)

        fun showRequiredStickyNudge(insuranceModel: InsuranceModel, insuranceType: SelectedInsuranceType)

        fun reAttachScrollListenerForStickyNudge(stickyNudgeInsuranceType: SelectedInsuranceType, insuranceData: InsuranceModel, listOfInsurance: List<InsuranceModel>)

        fun showInsuranceRationalePopUp(insuranceType: SelectedInsuranceType, insuranceModel: InsuranceModel, state: GenericInsuranceOnPageCardState, assuredSelectedFromHomeSrpVariantB: AssuredStateFromHomeSrpVariantB = AssuredStateFromHomeSrpVariantB())

        fun proceedToPrebook(isTgShownToUser: Boolean, assuredSelectedFromHomeSrpVariantB: AssuredStateFromHomeSrpVariantB)

        fun removeStickyNudge()

        fun removeInsuranceRationalePopUpFromParentActivity()

        fun deselectCouponOffer(selectedInsuranceType: SelectedInsuranceType, source: InsuranceSource)

        fun sendInsuranceEvent(insuranceData: InsuranceEventsSdk, insuranceType: SelectedInsuranceType)

        fun handleOpenTnc(insuranceType: SelectedInsuranceType, tncUrl: String)

        fun onTwidStateChanged(twidPointsOnFcf: TwidPointsOnFcf, twidOnFcfEligibilityResult: TwidOnFcfEligibilityResult? = null)

        fun handleTgDisclaimerInfoClosed(type: String)

        fun handleTgDisclaimerInfoClicked(type: String)

        fun setTwidEligiblityResult(twidOnFcfEligibilityResult: TwidOnFcfEligibilityResult?)

        fun showInsuranceSwitchToast(fromInsurance: SelectedInsuranceType, toInsurance: SelectedInsuranceType)

        fun showGenericToast(message: String)

        fun scrollToInsuranceContainer()

        fun attachListenerForFcfStrikethrough()

        fun setPersonalizedType(sideEffect: InsuranceSideEffectsToTheSubscriber.SetPersonalizedType)

        fun showUrgencyRationaleForNoSelection(
            insuranceType: SelectedInsuranceType,
            variant: InsuranceUrgencyNudgeNoSelectedUiVariant,
            urgencyRationaleForNoSelectionUiModel: InsuranceUrgencyRationaleForNoSelectedUiModel?
        )
    }

    @Inject
    lateinit var insuranceStateManager: InsuranceStateManager

    @Inject
    lateinit var flexConfig: InsuranceConfig

    @Inject
    lateinit var travelGuaranteeConfig: TravelGuaranteeConfig

    @Inject
    lateinit var assuredAndAssuredMaxConfig: AssuredAndAssuredMaxConfig

    /**
     * A lateinit field with no default. If any forwarded side effect, TG disclaimer event or TnC
     * click arrives before setCallback, an UninitializedPropertyAccessException is thrown.
     */
    private lateinit var callback: CommonInsuranceFragmentCallback

    @Inject
    lateinit var freeCancellationConfig: FreeCancellationConfig

    fun setCallback(value: CommonInsuranceFragmentCallback) {
        callback = value
    }

    override fun injectFragment() {
        TrainsSDKComponentSingleton.getInstance().inject(this)
    }

    /**
     * Inflates without attaching to the parent (attachToParent is false), so the container is
     * never added twice. The cards' holder views are added to binding.container later, in code.
     */
    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCommonInsuranceBinding = FragmentCommonInsuranceBinding.inflate(inflater, container, false)

    /**
     * Order matters here. The view model can only be fetched once the view exists, observation is
     * tied to this fragment's view lifecycle, and the clear at the end empties the child fragment
     * manager and container so the next attach starts from an empty list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        insuranceViewModel = activityViewModelProvider.get(
            InsuranceViewModel::class.java
        )
        // Side effects go to handleInsuranceSideEffects, where all card building and forwarding
        // happens. State emissions go to handleInsuranceState.
        insuranceViewModel.observe(
            viewLifecycleOwner,
            sideEffect = ::handleInsuranceSideEffects,
            state = ::handleInsuranceState
        )

        // Clear any existing fragments when view is created
        clearExistingFragmentsInChildFragmentManager()
    }

    /**
     * Routes each side effect from the view model to its handler. Only AttachInsuranceFragments
     * and ShowTgFallbackInsurance change this fragment's own views; every other branch just calls
     * the matching CommonInsuranceFragmentCallback method.
     */
    private fun handleInsuranceSideEffects(sideEffectsToTheSubscriber: InsuranceSideEffectsToTheSubscriber) {
        when (sideEffectsToTheSubscriber) {
            is InsuranceSideEffectsToTheSubscriber.AttachInsuranceFragments -> {
                // Clear existing fragments first
                clearExistingFragmentsInChildFragmentManager()

                // Process all insurance models in the list
                val insuranceList = sideEffectsToTheSubscriber.listOfInsurance

                // The view model may adjust the list before anything is shown, and the order of
                // the returned list becomes the on-screen order. For example, [Fcf,
                // TravelGuarantee] produces an FCF holder, a divider, a TG holder and a divider,
                // from top to bottom.
                val supportedInsuranceList = insuranceViewModel.updateInsuranceListIfRequired(insuranceList.toMutableList())

                // A model whose data field is null (for example Fcf with fcfData null) adds
                // nothing, not even a divider, so the list can be longer than the number of cards
                // shown.
                supportedInsuranceList.forEachIndexed { index, insurance ->
                    when (insurance) {
                        is InsuranceModel.Assured -> {
                            handleShowingAssured(insurance)
                        }

                        is InsuranceModel.Fcf -> {
                            handleShowingFcf(insurance)
                        }

                        is InsuranceModel.Flex -> {
                            handleShowingFlex(insurance)
                        }

                        is InsuranceModel.TravelGuarantee -> {
                            handleShowingTg(insurance)
                        }
                    }
                }
            }

            is InsuranceSideEffectsToTheSubscriber.ShowTheRequiredStickyNudge -> {
                // Sticky nudge display belongs to the host. This fragment only passes on which
                // insurance type and model the nudge is for.
                callback.showRequiredStickyNudge(
                    insuranceModel = sideEffectsToTheSubscriber.insuranceModel,
                    insuranceType = sideEffectsToTheSubscriber.insuranceType
                )
            }

            is InsuranceSideEffectsToTheSubscriber.ReAttachListenerForInsuranceStickyNudge -> {
                // If the side effect carries no data, the scroll listener is not reattached and
                // the event is dropped without notice.
                sideEffectsToTheSubscriber.data?.let {
                    callback.reAttachScrollListenerForStickyNudge(
                        stickyNudgeInsuranceType = sideEffectsToTheSubscriber.stickyNudgeInsuranceType,
                        insuranceData = it,
                        listOfInsurance = sideEffectsToTheSubscriber.listOfInsurance
                    )
                }
            }

            is InsuranceSideEffectsToTheSubscriber.ShowInsuranceRationalePopUp -> {
                // The view model also sends the card state it has at that moment, so the host's
                // popup can show it without querying the cards.
                callback.showInsuranceRationalePopUp(
                    insuranceType = sideEffectsToTheSubscriber.insuranceType,
                    insuranceModel = sideEffectsToTheSubscriber.insuranceModel,
                    state = sideEffectsToTheSubscriber.currentState,
                    assuredSelectedFromHomeSrpVariantB = sideEffectsToTheSubscriber.isAssuredSelectedFromHomeSrpVariantB
                )
            }

            is InsuranceSideEffectsToTheSubscriber.ProceedToPrebook -> {
                // Continuing to prebook is decided by the host. It receives whether TG was shown
                // and the Assured state from the home SRP variant B flow.
                callback.proceedToPrebook(
                    isTgShownToUser = sideEffectsToTheSubscriber.isTgShownToUser,
                    assuredSelectedFromHomeSrpVariantB = sideEffectsToTheSubscriber.isAssuredSelectedFromHomeSrpVariantB
                )
            }

            is InsuranceSideEffectsToTheSubscriber.RemoveStickyNudge -> {
                callback.removeStickyNudge()
            }

            is InsuranceSideEffectsToTheSubscriber.RemoveInsuranceRationalePopUp -> {
                callback.removeInsuranceRationalePopUpFromParentActivity()
            }

            is InsuranceSideEffectsToTheSubscriber.DeselectCouponOffer -> {
                callback.deselectCouponOffer(
                    selectedInsuranceType = sideEffectsToTheSubscriber.selectedInsuranceType,
                    source = sideEffectsToTheSubscriber.source
                )
            }

            is InsuranceSideEffectsToTheSubscriber.SendInsuranceRelatedEvents -> {
                callback.sendInsuranceEvent(
                    sideEffectsToTheSubscriber.insuranceEventData,
                    sideEffectsToTheSubscriber.insuranceType
                )
            }

            is InsuranceSideEffectsToTheSubscriber.ShowTgFallbackInsurance -> {
                // Unlike AttachInsuranceFragments, this branch replaces every card with a single
                // fallback card and then scrolls to it.
                handleShowingTgFallbackInsurance(sideEffectsToTheSubscriber.insuranceModel)
            }

            is InsuranceSideEffectsToTheSubscriber.OpenTnc -> {
                callback.handleOpenTnc(
                    insuranceType = sideEffectsToTheSubscriber.insuranceType,
                    tncUrl = sideEffectsToTheSubscriber.tncUrl
                )
            }

            is InsuranceSideEffectsToTheSubscriber.SetIsFcfAutoOpted -> {
                // Passed on unchanged so the host knows whether FCF was opted in automatically.
                callback.setFcfAutoOpted(sideEffectsToTheSubscriber.isFcfAutoOpted)
            }

            is InsuranceSideEffectsToTheSubscriber.TwidStateChanged -> {
                // The eligibility result may be null, which matches the interface default for
                // onTwidStateChanged.
                callback.onTwidStateChanged(
                    twidPointsOnFcf = sideEffectsToTheSubscriber.twidPointsOnFcf,
                    twidOnFcfEligibilityResult = sideEffectsToTheSubscriber.twidOnFcfEligibilityResult
                )
            }

            is InsuranceSideEffectsToTheSubscriber.SetTwidEligiblityResult -> {
                callback.setTwidEligiblityResult(sideEffectsToTheSubscriber.twidOnFcfEligibilityResult)
            }

            is InsuranceSideEffectsToTheSubscriber.ShowInsuranceSwitchToast -> {
                callback.showInsuranceSwitchToast(
                    fromInsurance = sideEffectsToTheSubscriber.fromInsurance,
                    toInsurance = sideEffectsToTheSubscriber.toInsurance
                )
            }

            is InsuranceSideEffectsToTheSubscriber.ShowToast -> {
                callback.showGenericToast(sideEffectsToTheSubscriber.message)
            }

            is InsuranceSideEffectsToTheSubscriber.AttachListenerForFcfStrikethrough -> {
                callback.attachListenerForFcfStrikethrough()
            }

            is InsuranceSideEffectsToTheSubscriber.SetPersonalizedType -> {
                // The whole side effect object is forwarded, not just its fields.
                callback.setPersonalizedType(sideEffectsToTheSubscriber)
            }

            is InsuranceSideEffectsToTheSubscriber.ShowUrgencyRationaleForNoSelection -> {
                // The UI model may be null. The host receives it as is, together with the
                // insurance type and variant.
                callback.showUrgencyRationaleForNoSelection(
                    insuranceType = sideEffectsToTheSubscriber.insuranceType,
                    variant = sideEffectsToTheSubscriber.variant,
                    urgencyRationaleForNoSelectionUiModel = sideEffectsToTheSubscriber.urgencyRationaleForNoSelectionUiModel
                )
            }
        }
    }

    /**
     * State emissions are observed here, but no branch changes any view. The cards are built only
     * from side effects.
     */
    private fun handleInsuranceState(insuranceState: InsuranceState) {
        return when (insuranceState) {
            is InsuranceState.Error -> {}
            is InsuranceState.Loading -> {}
            is InsuranceState.Success -> {}

            InsuranceState.Nothing -> {}
        }
    }

    private fun handleInsuranceStateSuccess(insuranceState: InsuranceState.Success) {
        insuranceState.listOfInsurance.forEach { insurance ->
            when (insurance) {
                is InsuranceModel.Assured -> {
                }

                is InsuranceModel.Fcf -> {
                }

                is InsuranceModel.Flex -> {
                }

                is InsuranceModel.TravelGuarantee -> {
                }
            }
        }
    }

    /**
     * Helper method to add a view and a divider to the insurance container
     */
    private fun addViewToInsuranceContainer(insuranceBinding: FragmentCommonFragmeLayoutBinding) {
        // Every card gets a divider below it, including the last one, so n cards add 2n child
        // views to the container.
        binding.container.addView(insuranceBinding.root)
        binding.container.addView(
            InsuranceContainerDividerLayoutBinding.inflate(layoutInflater).root
        )
    }

    /**
     * Clears everything first, so the fallback card is the only card left. isFromTgInEligibleFlow
     * = true makes its card clickable whatever hasTravelGuarantee says.
     */
    private fun handleShowingTgFallbackInsurance(insuranceModel: InsuranceModel) {
        // Clear any existing fragments in the child fragment manager
        clearExistingFragmentsInChildFragmentManager()

        when (insuranceModel) {
            is InsuranceModel.Flex -> {
                // Reuses the same builder as the normal attach path; only the clickability flag
                // differs.
                handleShowingFlex(insuranceModel, isFromTgInEligibleFlow = true)
            }

            is InsuranceModel.Assured -> {
                handleShowingAssured(insuranceModel, isFromTgInEligibleFlow = true)
            }

            is InsuranceModel.Fcf -> {
                handleShowingFcf(insuranceModel, isFromTgInEligibleFlow = true)
            }

            is InsuranceModel.TravelGuarantee -> {
                throw NotImplementedError()
            }
        }
        // Scroll to the insurance container
        callback.scrollToInsuranceContainer()
    }

    /**
     * isFromTgInEligibleFlow is a nullable Boolean. Only an explicit true counts as the fallback
     * flow; false and null both fall back to the model's metaDetails.
     */
    private fun handleShowingFlex(
        insuranceModel: InsuranceModel.Flex,
        isFromTgInEligibleFlow: Boolean? = false
    ) {
        // With no flexData, no holder, divider or fragment is created.
        insuranceModel.flexData?.let { flexData ->
            // Check if fragment already exists
            val existingFragment = childFragmentManager.findFragmentByTag(
                FlexOnPageCardFragment.TAG2
            )
            // If a Flex card is already attached under this tag, the method returns before
            // inflating anything, so no empty holder or stray divider is left in the container.
            if (existingFragment is FlexOnPageCardFragment) {
                return
            }

            // Create new binding and set up container
            val flexOnDetailsBinding = FragmentCommonFragmeLayoutBinding.inflate(layoutInflater)
            // Every inflated holder has the same id from the XML layout. Replacing it with a
            // generated id gives each card a unique container id for the replace transaction to
            // target.
            flexOnDetailsBinding.frameLayoutInsuranceFragmentHolder.id = View.generateViewId()

            // isCardClickable is true in the fallback flow; otherwise it is
            // metaDetails?.hasTravelGuarantee, or false when metaDetails is null. For example, a
            // normal attach with hasTravelGuarantee = true gives a clickable card, and one with
            // null metaDetails gives a non-clickable card.
            val flexFragment = FlexOnPageCardFragment.newInstance(
                FlexOnPageCardFragmentArguments(
                    flexData = flexData,
                    shouldShowPlaceHolderForInsurance = false,
                    isCardClickable = if (isFromTgInEligibleFlow == true) true else insuranceModel.metaDetails?.hasTravelGuarantee
                        ?: false,
                    isVariantBOfNudgeFromHomeSrpInuse = false,
                    false
                ),
                object : FlexOnPageCardFragment.FlexOnPageFragmentCallback {
                    override fun optionSelected(flexOnPageCardState: OnPageCardState) {
                    }

                    override fun onTncClick() {
                    }

                    override fun changeButtonClicked() {
                    }
                }

            )
            // The holder must be in this fragment's view hierarchy before the transaction runs,
            // because the fragment manager looks up the container id there.
            addViewToInsuranceContainer(flexOnDetailsBinding)
            // replace uses TAG2, and that tag is what the existence check above looks for on later
            // calls.
            childFragmentManager.beginTransaction()
                .replace(
                    flexOnDetailsBinding.frameLayoutInsuranceFragmentHolder.id,
                    flexFragment,
                    FlexOnPageCardFragment.TAG2
                )
                .commit()
        }
    }

    /**
     * Builds the free cancellation card the same way as Flex, but places it in the layout's second
     * frame.
     */
    private fun handleShowingFcf(
        insuranceModel: InsuranceModel.Fcf,
        isFromTgInEligibleFlow: Boolean? = false
    ) {
        // With no fcfData, nothing is added.
        insuranceModel.fcfData?.let { fcfData ->
            // Check if fragment already exists
            val existingFragment = childFragmentManager.findFragmentByTag(
                FcfOnPageCardFragment.TAG2
            )
            if (existingFragment is FcfOnPageCardFragment) {
                return
            }

            // Create new binding and set up container
            val fcfOnDetailsBinding = FragmentCommonFragmeLayoutBinding.inflate(layoutInflater)
            // Both frames get fresh ids so neither keeps the shared XML id, even though only the
            // second one will hold the fragment.
            fcfOnDetailsBinding.frameLayoutInsuranceFragmentHolder.id = View.generateViewId()
            fcfOnDetailsBinding.frameLayoutInsuranceFragmentHolderV2.id = View.generateViewId()

            val fcfFragment = FcfOnPageCardFragment.newInstance(
                FcfOnPageCardFragmentArguments(
                    fcfData = fcfData,
                    shouldShowPlaceHolderForInsurance = false,
                    isCardClickable = if (isFromTgInEligibleFlow == true) true else insuranceModel.metaDetails?.hasTravelGuarantee
                        ?: false,
                    isVariantBOfNudgeFromHomeSrpInuse = false,
                    null
                ),
                object : FcfOnPageCardFragment.FcfOnPageFragmentCallback {
                    override fun optionSelected(fcfOnPageCardState: FcfOnPageCardState) {
                    }

                    override fun onTncClick(redirectionUrl: String) {
                    }

                    override fun collapsedCardClicked(fcfOnPageCardState: FcfOnPageCardState) {
                    }

                    override fun onTwidOnFcfStateChange(
                        twidOnFcfState: TwidOnFcfState
                    ) {
                    }
                }

            )
            addViewToInsuranceContainer(fcfOnDetailsBinding)
            // The FCF card is always placed in the V2 frame. The first frame is hidden so it takes
            // no space in the holder.
            fcfOnDetailsBinding.frameLayoutInsuranceFragmentHolderV2.isVisible = true
            fcfOnDetailsBinding.frameLayoutInsuranceFragmentHolder.isVisible = false
            childFragmentManager.beginTransaction()
                .replace(
                    fcfOnDetailsBinding.frameLayoutInsuranceFragmentHolderV2.id,
                    fcfFragment,
                    FcfOnPageCardFragment.TAG2
                )
                .commit()
        }
    }

    /**
     * Builds the Assured / Assured Max card. Unlike the other cards it is created without a
     * callback object, so this fragment receives no events from it.
     */
    private fun handleShowingAssured(
        insuranceModel: InsuranceModel.Assured,
        isFromTgInEligibleFlow: Boolean? = false
    ) {
        // With no assuredData, nothing is added.
        insuranceModel.assuredData?.let { assuredData ->
            // Check if fragment already exists
            val existingFragment = childFragmentManager.findFragmentByTag(
                AssuredAndAssuredMaxOnPageCardFragment.TAG2
            )
            // Skips creation if an AssuredAndAssuredMaxOnPageCardFragment is already registered
            // under its tag.
            if (existingFragment is AssuredAndAssuredMaxOnPageCardFragment) {
                return
            }

            // Create new binding and set up container
            val assuredOnDetailsBinding = FragmentCommonFragmeLayoutBinding.inflate(layoutInflater)
            assuredOnDetailsBinding.frameLayoutInsuranceFragmentHolder.id = View.generateViewId()

            val assuredFragment = AssuredAndAssuredMaxOnPageCardFragment.newInstance(
                data = AssuredAndAssuredMaxOnPageCardFragmentArguments(
                    data = assuredData,
                    isAssuredInitiallySelected = insuranceStateManager.insuranceState.value[SelectedInsuranceType.ASSURED] == true,
                    hasTravelGuarantee = if (isFromTgInEligibleFlow == true) true else insuranceModel.metaDetails?.hasTravelGuarantee
                        ?: false,
                )
            )
            addViewToInsuranceContainer(assuredOnDetailsBinding)
            childFragmentManager.beginTransaction()
                .replace(
                    assuredOnDetailsBinding.frameLayoutInsuranceFragmentHolder.id,
                    assuredFragment,
                    AssuredAndAssuredMaxOnPageCardFragment.TAG2
                )
                .commit()
        }
    }

    /**
     * The TG card is never built from the fallback path; it only comes from
     * AttachInsuranceFragments. Which frame it uses depends on travelGuaranteeConfig.
     */
    private fun handleShowingTg(insuranceModel: InsuranceModel.TravelGuarantee) {
        // With no tgData, nothing is added.
        insuranceModel.tgData?.let { tgData ->
            // Check if fragment already exists
            val existingFragment = childFragmentManager.findFragmentByTag(
                TgOnPageCardFragment.TAG2
            )
            if (existingFragment is TgOnPageCardFragment) {
                return
            }

            // Create new binding and set up container
            val tgOnDetailsBinding = FragmentCommonFragmeLayoutBinding.inflate(layoutInflater)
            // Both frames get fresh ids because either one may host the card, depending on the
            // prebook variant below.
            tgOnDetailsBinding.frameLayoutInsuranceFragmentHolder.id = View.generateViewId()
            tgOnDetailsBinding.frameLayoutInsuranceFragmentHolderV2.id = View.generateViewId()

            val tgFragment = TgOnPageCardFragment.newInstance(
                TgOnPageCardFragmentArguments(
                    tgEligibilityAndContentFilled = insuranceModel.tgData,
                ),
                object : TgOnPageCardFragment.TgOnPageFragmentCallback {
                    override fun optionSelected(tgOnPageCardState: TgOnPageCardState) {
                    }

                    // Opens the TG terms bottom sheet with the content already loaded for this
                    // card, not a URL.
                    override fun onTncClick() {
                        // Handle Tnc click
                        handleTncClickedForTg(tgData)
                    }

                    override fun changeButtonClicked() {
                    }

                    // The disclaimer type string is passed to the host unchanged; this fragment
                    // does not read it.
                    override fun onTgDisclaimerInfoClicked(type: String) {
                        callback.handleTgDisclaimerInfoClicked(type)
                    }

                    override fun onTgDisclaimerInfoClosed(type: String) {
                        callback.handleTgDisclaimerInfoClosed(type)
                    }
                }

            )
            addViewToInsuranceContainer(tgOnDetailsBinding)
            // The when covers every TgPrebookVariant with no else branch. V1 and V2 use the first
            // frame; V3 and V4 use the second. Either way the unused frame is hidden, and the
            // chosen frame's id becomes the target of the replace.
            val containerId = when (travelGuaranteeConfig.tgPrebookVariant) {
                TgPrebookVariant.V1, TgPrebookVariant.V2 -> {
                    tgOnDetailsBinding.frameLayoutInsuranceFragmentHolder.isVisible = true
                    tgOnDetailsBinding.frameLayoutInsuranceFragmentHolderV2.isVisible = false
                    tgOnDetailsBinding.frameLayoutInsuranceFragmentHolder.id
                }

                TgPrebookVariant.V3, TgPrebookVariant.V4 -> {
                    tgOnDetailsBinding.frameLayoutInsuranceFragmentHolder.isVisible = false
                    tgOnDetailsBinding.frameLayoutInsuranceFragmentHolderV2.isVisible = true
                    tgOnDetailsBinding.frameLayoutInsuranceFragmentHolderV2.id
                }
            }

            // Commits to whichever frame was chosen above, under TgOnPageCardFragment's TAG2, so
            // the existence check can find it later.
            childFragmentManager.beginTransaction()
                .replace(
                    containerId,
                    tgFragment,
                    TgOnPageCardFragment.TAG2
                )
                .commit()
        }
    }

    /**
     * The sheet is shown on the activity's fragment manager, not on childFragmentManager, so it is
     * not a child of this fragment and is not removed when the card list is cleared.
     * requireActivity throws if this fragment is no longer attached.
     */
    private fun handleTncClickedForTg(tgEligibilityAndContentFilled: TgEligibilityAndContentFilled) {
        // Show the TNC bottom sheet
        TravelGuaranteeTncBottomSheet.show(
            fragmentManager = requireActivity().supportFragmentManager,
            travelGuaranteeTncLaunchArguments = TravelGuaranteeTncLaunchArguments(
                tgContent = tgEligibilityAndContentFilled.tgContentFilled.content,
            ),
            callback = object : TravelGuaranteeTncBottomSheet.TgTncFragmentCallback {
                // When the sheet's own TnC link is tapped, the URL nested in the TG content is
                // passed to the host as a TRAVEL_GUARANTEE TnC open. The host does the actual
                // opening.
                override fun onTncClick() {
                    callback.handleOpenTnc(
                        insuranceType = SelectedInsuranceType.TRAVEL_GUARANTEE,
                        tncUrl = tgEligibilityAndContentFilled.tgContentFilled.content.tgOnPageCardContent.tgTermsAndConditions.tncUrl
                    )
                }
            }

        )
    }

    /**
     * Clears all existing fragments from the child fragment manager and removes all views from container
     */
    private fun clearExistingFragmentsInChildFragmentManager() {
        // All removals go into one transaction, so every child card is removed in a single step.
        val transaction = childFragmentManager.beginTransaction()

        // Remove all fragments
        val fragments = childFragmentManager.fragments
        // The list is copied before iterating, so the loop does not read the fragment manager's
        // own list while fragments are being removed.
        fragments.toList().forEach { fragment ->
            transaction.remove(fragment)
        }
        transaction.commit()
        // commit is asynchronous. Executing pending transactions right away means the
        // findFragmentByTag checks in the card builders no longer find the removed cards, so new
        // cards are created again.
        childFragmentManager.executePendingTransactions()

        // Remove all views from the container
        binding.container.removeAllViews()
    }

    /**
     * Generates a unique view ID for a container
     */
    private fun generateUniqueContainerId(): Int {
        return View.generateViewId()
    }
}
