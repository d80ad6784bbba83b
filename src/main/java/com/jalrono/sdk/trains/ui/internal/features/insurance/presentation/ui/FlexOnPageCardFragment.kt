/*
 * The Flex insurance card of the booking review screen, a child of CommonInsuranceOnPageFragment.
 * It draws the Flex content of its launch arguments in the state that InsuranceViewModel's Flex
 * state holder has, and sends every choice back to the view model (terms taps as a TncClicked
 * intent) before telling its callback.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui

import androidx.compose.runtime.collectAsState
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.TrainsSDKComponentSingleton
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceIntentsByUser
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceState

internal class FlexOnPageCardFragment :
    InsuranceOnPageCardFragment<FlexOnPageCardFragmentArguments>(FlexOnPageCardFragmentArguments::class.java) {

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

    override fun showCard(state: InsuranceState.Success) {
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
        sendStateChange(SelectedInsuranceType.FLEX, newState.toFlexInsuranceState())
        callback?.optionSelected(newState)
    }

    /** The change button opens the card again with Yes still chosen. */
    private fun onChangeClick() {
        sendStateChange(SelectedInsuranceType.FLEX, GenericInsuranceOnPageCardState.FlexInsuranceState.SelectedExpanded)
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

        fun newInstance(
            flexOnPageCardFragmentArguments: FlexOnPageCardFragmentArguments,
            flexOnPageFragmentCallback: FlexOnPageFragmentCallback
        ) = FlexOnPageCardFragment().withLaunchArguments(flexOnPageCardFragmentArguments).apply {
            callback = flexOnPageFragmentCallback
        }
    }
}
