/*
 * The Flex insurance card of the booking review screen, a child of CommonInsuranceOnPageFragment.
 * It draws the Flex content of its launch arguments in the state that InsuranceViewModel's Flex
 * state holder has, and sends every choice back to the view model as an InsuranceStateChanged
 * intent from the on-page card (terms taps as a TncClicked intent) before telling its callback.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui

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
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceViewModel
import kotlinx.coroutines.launch

internal class FlexOnPageCardFragment : TrainSdkBaseFragment<FragmentComposableBinding>() {

    private lateinit var insuranceViewModel: InsuranceViewModel

    private lateinit var launchArguments: FlexOnPageCardFragmentArguments

    /** Held only in memory, so a recreated card tells no one. */
    private var callback: FlexOnPageFragmentCallback? = null

    interface FlexOnPageFragmentCallback {
        fun optionSelected(flexOnPageCardState: OnPageCardState)

        fun onTncClick()

        fun changeButtonClicked()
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
            FlexOnPageCardFragmentArguments::class.java,
            FLEX_ON_PAGE_CARD_LAUNCH_ARGUMENTS
        ) ?: return
        insuranceViewModel = activityViewModelProvider[InsuranceViewModel::class.java]
        // Collects the view model's state while the card's view is started.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                insuranceViewModel.container.stateFlow.collect(::handleInsuranceState)
            }
        }
    }

    /** Only Success draws the card; the other states leave what was drawn last. */
    private fun handleInsuranceState(state: InsuranceState) {
        if (state !is InsuranceState.Success) return
        val content = launchArguments.flexData.flexContentFilled.content.flexOnPageCardContent
        // The TG-unavailable message shows only when the booking has travel guarantee and its
        // content names the message.
        val metaDetails = (GenericInsuranceOnPageCardState.getInsuranceData(state, SelectedInsuranceType.FLEX) as? InsuranceModel.Flex)
            ?.metaDetails
        val tgUnavailableText = metaDetails?.tgContentResult?.content?.tgUnavailableContent?.genericUnavailableText
            ?.takeIf { metaDetails.hasTravelGuarantee }
        binding.composeView.setContent {
            val flexState = state.flexStateHolder.state.collectAsState().value
            if (flexState is GenericInsuranceOnPageCardState.FlexInsuranceState) {
                FlexOnPageCardCompose(
                    state = flexState.state,
                    content = content,
                    tgUnavailableText = tgUnavailableText,
                    animateTgUnAvailableMessage = launchArguments.shouldAnimateTgUnAvailableMessage,
                    showWaitlistQuickTip = metaDetails?.showWaitlistQuickTip ?: false,
                    onOptionSelected = ::onOptionSelected,
                    onChangeClick = ::onChangeClick,
                    onTncClick = ::onTncClick
                )
            }
        }
    }

    private fun onOptionSelected(newState: OnPageCardState) {
        insuranceViewModel.handleEvent(
            InsuranceIntentsByUser.InsuranceStateChanged(
                insuranceType = SelectedInsuranceType.FLEX,
                newState = newState.toFlexInsuranceState(),
                source = InsuranceSource.OnPageCard
            )
        )
        callback?.optionSelected(newState)
    }

    /** The change button opens the card again with Yes still chosen. */
    private fun onChangeClick() {
        insuranceViewModel.handleEvent(
            InsuranceIntentsByUser.InsuranceStateChanged(
                insuranceType = SelectedInsuranceType.FLEX,
                newState = GenericInsuranceOnPageCardState.FlexInsuranceState.SelectedExpanded,
                source = InsuranceSource.OnPageCard
            )
        )
        callback?.changeButtonClicked()
    }

    private fun onTncClick() {
        launchArguments.flexData.flexContentFilled.content.flexOnPageCardContent.flexTermsAndConditions?.let { terms ->
            insuranceViewModel.handleEvent(InsuranceIntentsByUser.TncClicked(SelectedInsuranceType.FLEX, terms.tncUrl))
        }
        callback?.onTncClick()
    }

    private fun OnPageCardState.toFlexInsuranceState(): GenericInsuranceOnPageCardState =
        when (this) {
            OnPageCardState.UnSelectedState -> GenericInsuranceOnPageCardState.FlexInsuranceState.UnSelected
            OnPageCardState.YesSelected.Collapsed -> GenericInsuranceOnPageCardState.FlexInsuranceState.SelectedCollapsed
            OnPageCardState.YesSelected.Expanded -> GenericInsuranceOnPageCardState.FlexInsuranceState.SelectedExpanded
            OnPageCardState.NoSelected -> GenericInsuranceOnPageCardState.FlexInsuranceState.NoSelected
        }

    companion object {
        @JvmStatic
        val TAG2: String = FlexOnPageCardFragment::class.java.canonicalName

        private const val FLEX_ON_PAGE_CARD_LAUNCH_ARGUMENTS = "FLEX_ON_PAGE_CARD_LAUNCH_ARGUMENTS"

        fun newInstance(
            flexOnPageCardFragmentArguments: FlexOnPageCardFragmentArguments,
            flexOnPageFragmentCallback: FlexOnPageFragmentCallback
        ) = FlexOnPageCardFragment().apply {
            arguments = Bundle().apply { putParcelable(FLEX_ON_PAGE_CARD_LAUNCH_ARGUMENTS, flexOnPageCardFragmentArguments) }
            callback = flexOnPageFragmentCallback
        }
    }
}
