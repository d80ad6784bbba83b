/*
 * Shows the Assured and Assured Max insurance on-page card in a Compose view, driven by the state
 * of InsuranceViewModel. onViewCreated fetches the view models from the activity-level provider,
 * subscribes to insurance state, and reads the launch arguments that newInstance stored in the
 * bundle. Each Success state replaces the Compose content. That content collects the assured state
 * holder and draws the card only when both an assured card state and assured data are present.
 * Card interactions go back to InsuranceViewModel as intents, after the card's local state is
 * mapped to the generic on-page card state.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentAssuredFilled
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.databinding.FragmentAssuredAndAssuredMaxOnPageCardBinding
import com.jalrono.sdk.trains.ui.internal.TrainsSDKComponentSingleton
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.widgets.AssuredAndAssuredMaxOnPageCardCompose
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.widgets.AssuredOnPageCardState
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseFragment
import com.jalrono.sdk.trains.ui.internal.core.presentation.utils.FragmentUtils
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceEligibilityViewModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceIntentsByUser
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceViewModel
import javax.inject.Inject
import org.orbitmvi.orbit.viewmodel.observe

internal class AssuredAndAssuredMaxOnPageCardFragment :
    TrainSdkBaseFragment<FragmentAssuredAndAssuredMaxOnPageCardBinding>() {

    private lateinit var insuranceViewModel: InsuranceViewModel

    @Inject
    lateinit var assuredAndAssuredMaxConfig: AssuredAndAssuredMaxConfig

    @Inject
    lateinit var insuranceStateManager: InsuranceStateManager

    private lateinit var insuranceEligibilityViewModel: InsuranceEligibilityViewModel

    private lateinit var launchArguments: AssuredAndAssuredMaxOnPageCardFragmentArguments

    override fun injectFragment() {
        // Injects the config and state manager fields from the SDK component singleton before they
        // are used.
        TrainsSDKComponentSingleton.getInstance().inject(this)
    }

    /**
     * Passes false for attachToRoot because the fragment framework attaches the returned view
     * itself.
     */
    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentAssuredAndAssuredMaxOnPageCardBinding =
        FragmentAssuredAndAssuredMaxOnPageCardBinding.inflate(
            inflater,
            container,
            false,
        )

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        insuranceEligibilityViewModel =
            activityViewModelProvider[InsuranceEligibilityViewModel::class.java]
        insuranceViewModel = activityViewModelProvider[InsuranceViewModel::class.java]

        // Uses the view's lifecycle owner, so the subscription follows this fragment's view
        // rather than the activity's lifecycle. Every emitted state goes to
        // handleInsuranceState.
        insuranceViewModel.observe(viewLifecycleOwner, state = ::handleInsuranceState)
        // Reads the parcelable under the same key that newInstance wrote. If the bundle holds
        // nothing, the method returns early and launchArguments stays unassigned.
        launchArguments =
            FragmentUtils().getDataFromBundleArguments(
                arguments,
                AssuredAndAssuredMaxOnPageCardFragmentArguments::class.java,
                ASSURED_AND_ASSURED_MAX_ON_PAGE_CARD_LAUNCH_ARGUMENTS,
            ) ?: return
    }

    /**
     * Only Success changes the UI. Loading, Error and Nothing leave whatever content was last set.
     */
    private fun handleInsuranceState(state: InsuranceState) {
        when (state) {
            is InsuranceState.Error,
            is InsuranceState.Loading,
            InsuranceState.Nothing,
            -> {
                /**
                 * No-op if InsuranceState is [InsuranceState.Loading]
                 * [InsuranceState.Error]
                 * [InsuranceState.Nothing]
                 */
            }

            is InsuranceState.Success -> {
                // Calling setContent on each Success replaces the previous composition with one
                // built from this state's holder and data.
                binding.composeView.setContent {
                    // collectAsState recomposes this block whenever the holder's state flow emits.
                    // A toggle from the card therefore redraws without waiting for a new
                    // InsuranceState.
                    val genericState = state.assuredStateHolder.state.collectAsState().value
                    // A safe cast: any generic state that is not an assured state becomes null,
                    // and the card is not drawn.
                    val newState = genericState as? GenericInsuranceOnPageCardState.AssuredInsuranceState

                    // getInsuranceData is asked for the ASSURED entry. Anything other than
                    // InsuranceModel.Assured becomes null through the cast.
                    val assuredContentInformation =
                        GenericInsuranceOnPageCardState.getInsuranceData(
                            state,
                            SelectedInsuranceType.ASSURED,
                        ) as? InsuranceModel.Assured

                    if (newState != null) {
                        // Both the assured card state and assuredData must be non-null. If either
                        // is missing, the composition stays empty.
                        if (assuredContentInformation?.assuredData != null) {
                            // The waitlist quick tip falls back to false when metaDetails is
                            // absent. Both selection callbacks report insurance type ASSURED with
                            // source OnPageCard, so an Assured Max choice is told apart only by
                            // the mapped generic state, for example AssuredMaxExpanded. A TnC
                            // click forwards the type supplied by the card together with the URL
                            // from the config.
                            AssuredAndAssuredMaxOnPageCardCompose(
                                initialState = newState.state,
                                data =
                                    getAssuredOnPageCardContent(
                                        assuredData = assuredContentInformation.assuredData,
                                    ),
                                assuredAndAssuredMaxConfig = assuredAndAssuredMaxConfig,
                                showQuickTip =
                                    assuredContentInformation.metaDetails?.showWaitlistQuickTip
                                        ?: false,
                                hasTravelGuarantee = launchArguments.hasTravelGuarantee,
                                tgUnavailableContent =
                                    assuredContentInformation.metaDetails?.tgContentResult?.content?.tgUnavailableContent,
                                showAssuredHighlightLabel = false,
                                animateTgUnAvailableMessage = false,
                                onOptionSelected = { newState ->
                                    insuranceViewModel.handleEvent(
                                        InsuranceIntentsByUser.InsuranceStateChanged(
                                            insuranceType = SelectedInsuranceType.ASSURED,
                                            newState = newState.mapAssuredOnPageCardStateToGeneric(),
                                            source = InsuranceSource.OnPageCard,
                                        ),
                                    )
                                },
                                onExpandButtonClick = { newState ->
                                    insuranceViewModel.handleEvent(
                                        InsuranceIntentsByUser.InsuranceStateChanged(
                                            insuranceType = SelectedInsuranceType.ASSURED,
                                            newState = newState.mapAssuredOnPageCardStateToGeneric(),
                                            source = InsuranceSource.OnPageCard,
                                        ),
                                    )
                                },
                                onTncClick = { insuranceType ->
                                    insuranceViewModel.handleEvent(
                                        InsuranceIntentsByUser.TncClicked(
                                            insuranceType = insuranceType,
                                            tncUrl =
                                                assuredAndAssuredMaxConfig.tncUrl,
                                        ),
                                    )
                                },
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps each card state one-to-one to its generic assured counterpart. For example,
     * AssuredMaxSelected.Collapsed becomes AssuredMaxCollapsed. The when has no else branch, so
     * any new card state must be added here for the code to compile.
     */
    private fun AssuredOnPageCardState.mapAssuredOnPageCardStateToGeneric(): GenericInsuranceOnPageCardState =
        when (this) {
            AssuredOnPageCardState.AssuredMaxSelected.Collapsed -> GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredMaxCollapsed
            AssuredOnPageCardState.AssuredMaxSelected.Expanded -> GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredMaxExpanded
            AssuredOnPageCardState.AssuredSelected.Collapsed -> GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredCollapsed
            AssuredOnPageCardState.AssuredSelected.Expanded -> GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredExpanded
            AssuredOnPageCardState.NoSelected -> GenericInsuranceOnPageCardState.AssuredInsuranceState.NoSelected
            AssuredOnPageCardState.UnSelectedState -> GenericInsuranceOnPageCardState.AssuredInsuranceState.UnSelected
        }

    /**
     * Chooses which on-page card content to show. Assured Max content is used only when the config
     * enables it and assuredMaxContentFilled is non-null. For example, with isAssuredMaxEnabled
     * false, the regular assured content is returned even when Max content exists.
     */
    private fun getAssuredOnPageCardContent(
        assuredData: InsuranceEligibilityAndContentAssuredFilled,
    ): AssuredContentResult.AssuredOnPageCardContent =
        with(assuredData) {
            if (assuredAndAssuredMaxConfig.isAssuredMaxEnabled && assuredMaxContentFilled != null) {
                // The null check in the condition just above means this !! does not throw when the
                // property returns the same value on both reads.
                assuredMaxContentFilled!!.content.assuredOnPageCardContent
            } else {
                assuredContentFilled.content.assuredOnPageCardContent
            }
        }

    companion object {
        @JvmStatic
        val TAG = AssuredAndAssuredMaxOnPageCardFragment::class.java.simpleName

        @JvmStatic
        val TAG2 = AssuredAndAssuredMaxOnPageCardFragment::class.java.canonicalName
        /**
         * The single bundle key shared by newInstance for writing and onViewCreated for reading.
         * Changing it in one place breaks argument delivery.
         */
        private const val ASSURED_AND_ASSURED_MAX_ON_PAGE_CARD_LAUNCH_ARGUMENTS = "ASSURED_AND_ASSURED_MAX_ON_PAGE_CARD_LAUNCH_ARGUMENTS"

        /**
         * Puts the arguments into the fragment's arguments bundle rather than a constructor. The
         * framework keeps arguments when it recreates the fragment, so onViewCreated can read them
         * again after recreation.
         */
        fun newInstance(data: AssuredAndAssuredMaxOnPageCardFragmentArguments): AssuredAndAssuredMaxOnPageCardFragment {
            val bundle =
                Bundle().apply {
                    putParcelable(ASSURED_AND_ASSURED_MAX_ON_PAGE_CARD_LAUNCH_ARGUMENTS, data)
                }
            return AssuredAndAssuredMaxOnPageCardFragment().apply {
                arguments = bundle
            }
        }
    }
}
