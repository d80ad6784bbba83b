/*
 * The travel guarantee card of the booking review screen, a child of CommonInsuranceOnPageFragment.
 * It draws the TG content of its launch arguments in the state that InsuranceViewModel's TG state
 * holder has, sends every choice back to the view model as an InsuranceStateChanged intent from the
 * on-page card (a No also as TgOnPageCardNoSelected), and tells its callback of choices, the change
 * button, terms taps (the parent opens the terms sheet) and the disclaimer tooltips.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.databinding.FragmentComposableBinding
import com.jalrono.sdk.trains.ui.internal.TrainsSDKComponentSingleton
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseFragment
import com.jalrono.sdk.trains.ui.internal.core.presentation.utils.FragmentUtils
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceIntentsByUser
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceViewModel
import kotlinx.coroutines.launch

internal class TgOnPageCardFragment : TrainSdkBaseFragment<FragmentComposableBinding>() {

    private lateinit var insuranceViewModel: InsuranceViewModel

    private lateinit var launchArguments: TgOnPageCardFragmentArguments

    /** Held only in memory, so a recreated card tells no one. */
    private var callback: TgOnPageFragmentCallback? = null

    interface TgOnPageFragmentCallback {
        fun optionSelected(tgOnPageCardState: TgOnPageCardState)

        fun onTncClick()

        fun changeButtonClicked()

        fun onTgDisclaimerInfoClicked(type: String)

        fun onTgDisclaimerInfoClosed(type: String)
    }

    override fun injectFragment() {
        TrainsSDKComponentSingleton.getInstance().inject(this)
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentComposableBinding = FragmentComposableBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        launchArguments = FragmentUtils().getDataFromBundleArguments(
            arguments,
            TgOnPageCardFragmentArguments::class.java,
            TG_ON_PAGE_CARD_LAUNCH_ARGUMENTS
        ) ?: return
        insuranceViewModel = activityViewModelProvider[InsuranceViewModel::class.java]
        // Collects the view model's state while the card's view is started.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                insuranceViewModel.container.stateFlow.collect(::handleInsuranceState)
            }
        }
    }

    /** Only Success draws the card, and only when the arguments carry TG content. */
    private fun handleInsuranceState(state: InsuranceState) {
        if (state !is InsuranceState.Success) return
        val content = launchArguments.tgEligibilityAndContentFilled?.tgContentFilled?.content ?: return
        binding.composeView.setContent {
            val tgState = state.tgStateHolder.state.collectAsState().value
            if (tgState is GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState) {
                TgOnPageCardCompose(
                    state = tgState.state,
                    content = content.tgOnPageCardContent,
                    termsGlance = content.tgOnPageCardContentV2?.tgTermsGlance,
                    onOptionSelected = ::onOptionSelected,
                    onChangeClick = ::onChangeClick,
                    onTncClick = { callback?.onTncClick() },
                    onDisclaimerInfoClicked = { type -> callback?.onTgDisclaimerInfoClicked(type) },
                    onDisclaimerInfoClosed = { type -> callback?.onTgDisclaimerInfoClosed(type) }
                )
            }
        }
    }

    private fun onOptionSelected(newState: TgOnPageCardState) {
        insuranceViewModel.handleEvent(
            InsuranceIntentsByUser.InsuranceStateChanged(
                insuranceType = SelectedInsuranceType.TRAVEL_GUARANTEE,
                newState = newState.toTravelGuaranteeInsuranceState(),
                source = InsuranceSource.OnPageCard
            )
        )
        if (newState is TgOnPageCardState.NoSelected) {
            insuranceViewModel.handleEvent(InsuranceIntentsByUser.TgOnPageCardNoSelected)
        }
        callback?.optionSelected(newState)
    }

    /** The change button opens the card again with Yes still chosen. */
    private fun onChangeClick() {
        insuranceViewModel.handleEvent(
            InsuranceIntentsByUser.InsuranceStateChanged(
                insuranceType = SelectedInsuranceType.TRAVEL_GUARANTEE,
                newState = GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.SelectedExpanded,
                source = InsuranceSource.OnPageCard
            )
        )
        callback?.changeButtonClicked()
    }

    private fun TgOnPageCardState.toTravelGuaranteeInsuranceState(): GenericInsuranceOnPageCardState =
        when (this) {
            TgOnPageCardState.UnSelectedState -> GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.UnSelected
            TgOnPageCardState.YesSelected.Collapsed -> GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.SelectedCollapsed
            TgOnPageCardState.YesSelected.Expanded -> GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.SelectedExpanded
            TgOnPageCardState.NoSelected -> GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.NoSelected
        }

    companion object {
        @JvmStatic
        val TAG2: String = TgOnPageCardFragment::class.java.canonicalName

        private const val TG_ON_PAGE_CARD_LAUNCH_ARGUMENTS = "TG_ON_PAGE_CARD_LAUNCH_ARGUMENTS"

        fun newInstance(
            tgOnPageCardFragmentArguments: TgOnPageCardFragmentArguments,
            tgOnPageFragmentCallback: TgOnPageFragmentCallback
        ) = TgOnPageCardFragment().apply {
            arguments = Bundle().apply { putParcelable(TG_ON_PAGE_CARD_LAUNCH_ARGUMENTS, tgOnPageCardFragmentArguments) }
            callback = tgOnPageFragmentCallback
        }
    }
}
