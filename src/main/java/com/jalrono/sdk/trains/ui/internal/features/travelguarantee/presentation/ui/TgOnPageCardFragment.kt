/*
 * The travel guarantee card of the booking review screen, a child of CommonInsuranceOnPageFragment.
 * It draws the TG content of its launch arguments in the state that InsuranceViewModel's TG state
 * holder has, sends every choice back to the view model (a No also as TgOnPageCardNoSelected), and
 * tells its callback of choices, the change button, terms taps (the parent opens the terms sheet)
 * and the disclaimer tooltips.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui

import androidx.compose.runtime.collectAsState
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.TrainsSDKComponentSingleton
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.InsuranceOnPageCardFragment
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceIntentsByUser
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceState

internal class TgOnPageCardFragment :
    InsuranceOnPageCardFragment<TgOnPageCardFragmentArguments>(TgOnPageCardFragmentArguments::class.java) {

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

    /** Draws nothing when the arguments carry no TG content. */
    override fun showCard(state: InsuranceState.Success) {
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
        sendStateChange(SelectedInsuranceType.TRAVEL_GUARANTEE, newState.toTravelGuaranteeInsuranceState())
        if (newState is TgOnPageCardState.NoSelected) {
            insuranceViewModel.handleEvent(InsuranceIntentsByUser.TgOnPageCardNoSelected)
        }
        callback?.optionSelected(newState)
    }

    /** The change button opens the card again with Yes still chosen. */
    private fun onChangeClick() {
        sendStateChange(
            SelectedInsuranceType.TRAVEL_GUARANTEE,
            GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.SelectedExpanded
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

        fun newInstance(
            tgOnPageCardFragmentArguments: TgOnPageCardFragmentArguments,
            tgOnPageFragmentCallback: TgOnPageFragmentCallback
        ) = TgOnPageCardFragment().withLaunchArguments(tgOnPageCardFragmentArguments).apply {
            callback = tgOnPageFragmentCallback
        }
    }
}
