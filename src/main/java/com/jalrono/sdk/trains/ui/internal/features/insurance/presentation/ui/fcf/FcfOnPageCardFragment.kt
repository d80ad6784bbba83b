/*
 * The free cancellation on-page card of the booking review. It reads the FCF card state and the
 * FCF model from the activity's InsuranceViewModel and draws the FCF, FCF Max and "no" options with
 * the server's texts. A tap on an option goes back to InsuranceViewModel as an
 * InsuranceStateChanged intent and to the callback CommonInsuranceOnPageFragment gave.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import com.jalrono.design.sdk.components.text.composable.HtmlText
import com.jalrono.design.sdk.components.text.composable.Text
import com.jalrono.design.sdk.theme.DesignTypography
import com.jalrono.design.sdk.theme.Theme
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FcfContentsResult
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
import org.orbitmvi.orbit.viewmodel.observe

internal class FcfOnPageCardFragment : TrainSdkBaseFragment<FragmentComposableBinding>() {

    /** What the card reports to the insurance section besides the view model intents. */
    interface FcfOnPageFragmentCallback {
        fun optionSelected(fcfOnPageCardState: FcfOnPageCardState)

        fun onTncClick(redirectionUrl: String)

        fun collapsedCardClicked(fcfOnPageCardState: FcfOnPageCardState)

        fun onTwidOnFcfStateChange(twidOnFcfState: TwidOnFcfState)
    }

    private lateinit var insuranceViewModel: InsuranceViewModel

    private lateinit var launchArguments: FcfOnPageCardFragmentArguments

    private var callback: FcfOnPageFragmentCallback? = null

    override fun injectFragment() {
        TrainsSDKComponentSingleton.getInstance().inject(this)
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentComposableBinding = FragmentComposableBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        launchArguments = FragmentUtils().getDataFromBundleArguments(
            arguments,
            FcfOnPageCardFragmentArguments::class.java,
            FCF_ON_PAGE_CARD_LAUNCH_ARGUMENTS,
        ) ?: return
        insuranceViewModel = activityViewModelProvider[InsuranceViewModel::class.java]
        insuranceViewModel.observe(viewLifecycleOwner, state = ::handleInsuranceState)
    }

    /** Only Success draws the card; the other states keep what was drawn last. */
    private fun handleInsuranceState(state: InsuranceState) {
        if (state !is InsuranceState.Success) return
        binding.composeView.setContent {
            val fcfState = state.fcfStateHolder.state.collectAsState().value
                as? GenericInsuranceOnPageCardState.FcfInsuranceState
                ?: GenericInsuranceOnPageCardState.FcfInsuranceState.UnSelected
            val fcfModel = GenericInsuranceOnPageCardState.getInsuranceData(state, SelectedInsuranceType.FCF) as? InsuranceModel.Fcf
            val fcfData = fcfModel?.fcfData ?: launchArguments.fcfData
            FcfOnPageCard(
                currentState = fcfState.state,
                content = fcfData.fcfContentFilled.content.fcfOnPageCardContent,
                fcfMaxText = fcfData.fcfMaxContentFilled?.content?.fcfOnPageCardContent?.fcfMaxText
                    ?.takeIf { insuranceViewModel.freeCancellationConfig.isFcfMaxEnabled() },
                urgencyNudge = fcfModel?.metaDetails?.insuranceUrgencyNudgesUiModel,
            )
        }
    }

    @Composable
    private fun FcfOnPageCard(
        currentState: FcfOnPageCardState,
        content: FcfContentsResult.FcfOnPageCardContent,
        fcfMaxText: FcfContentsResult.FcfMaxText?,
        urgencyNudge: InsuranceUrgencyNudgesUiModel?,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(Theme.colors.backgroundPrimary))
        ) {
            urgencyNudge?.let { nudge ->
                InsuranceUrgencyNudgesCompose(
                    data = nudge,
                    onAppliedClick = { onUrgencyNudgeAction(InsuranceUrgencyNudgeState.APPLIED) },
                    onRemoveClicked = { onUrgencyNudgeAction(InsuranceUrgencyNudgeState.NOT_APPLIED) },
                )
            }
            Column(modifier = Modifier.padding(16.dp)) {
                FcfTitleCompose(content.title, content.socialProofIconUrl)
                Spacer(modifier = Modifier.height(10.dp))
                val isCollapsed = currentState is FcfOnPageCardState.FcfSelected.Collapsed ||
                    currentState is FcfOnPageCardState.FcfMaxSelected.Collapsed
                if (isCollapsed) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(enabled = launchArguments.isCardClickable) { onCollapsedCardClicked(currentState) }
                    ) {
                        CardText(content.collapsedTitle, DesignTypography.bodyBold, Theme.colors.textPrimary)
                        CardText(content.collapsedSubTitle, DesignTypography.small, Theme.colors.textSecondary)
                    }
                } else {
                    FcfOption(
                        selected = currentState.fcfOptInRadioValue,
                        title = content.fcfText.title,
                        lines = listOf(content.fcfText.benefitText, content.fcfText.perPersonChargeText, content.fcfText.approxRefundText),
                        onClick = { onOptionSelected(GenericInsuranceOnPageCardState.FcfInsuranceState.FcfExpanded) },
                    )
                    fcfMaxText?.let { max ->
                        FcfOption(
                            selected = currentState.fcfMaxOptInRadioValue,
                            title = max.title,
                            lines = listOf(max.benefitText, max.perPersonChargeText, max.approxRefundText),
                            onClick = { onOptionSelected(GenericInsuranceOnPageCardState.FcfInsuranceState.FcfMaxExpanded) },
                        )
                    }
                    FcfOption(
                        selected = currentState.fcfOptOutRadioValue,
                        title = content.noFcfText.title,
                        lines = listOfNotNull(content.noFcfText.approxRefundText, content.noFcfText.cancellationWarningText),
                        onClick = { onOptionSelected(GenericInsuranceOnPageCardState.FcfInsuranceState.NoSelected) },
                    )
                }
                content.fcfTermsAndConditions?.let { tnc ->
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = tnc.title,
                        style = DesignTypography.small,
                        color = colorResource(Theme.colors.ctaAccent),
                        modifier = Modifier.clickable { onTncClick(tnc.tncUrl) }
                    )
                }
            }
        }
    }

    @Composable
    private fun FcfOption(
        selected: Boolean,
        title: String,
        lines: List<String>,
        onClick: () -> Unit,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(vertical = 6.dp),
            verticalAlignment = Alignment.Top
        ) {
            RadioButton(selected = selected, onClick = null)
            Spacer(modifier = Modifier.width(8.dp))
            Column {
                CardText(title, DesignTypography.bodyBold, Theme.colors.textPrimary)
                lines.filter { it.isNotBlank() }.forEach { line ->
                    CardText(line, DesignTypography.small, Theme.colors.textSecondary)
                }
            }
        }
    }

    /** Server texts may carry HTML spans, so every line is parsed as HTML. */
    @Composable
    private fun CardText(text: String, style: androidx.compose.ui.text.TextStyle, color: Int) {
        HtmlText(
            htmlSpanned = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT),
            color = colorResource(color),
            style = style,
        )
    }

    private fun onOptionSelected(newState: GenericInsuranceOnPageCardState.FcfInsuranceState) {
        insuranceViewModel.handleEvent(
            InsuranceIntentsByUser.InsuranceStateChanged(
                insuranceType = SelectedInsuranceType.FCF,
                newState = newState,
                source = InsuranceSource.OnPageCard,
            )
        )
        if (newState == GenericInsuranceOnPageCardState.FcfInsuranceState.NoSelected) {
            insuranceViewModel.handleEvent(InsuranceIntentsByUser.FcfOnPageCardNoSelected)
        }
        callback?.optionSelected(newState.state)
    }

    private fun onCollapsedCardClicked(currentState: FcfOnPageCardState) {
        val expanded = if (currentState is FcfOnPageCardState.FcfMaxSelected) {
            GenericInsuranceOnPageCardState.FcfInsuranceState.FcfMaxExpanded
        } else {
            GenericInsuranceOnPageCardState.FcfInsuranceState.FcfExpanded
        }
        insuranceViewModel.handleEvent(
            InsuranceIntentsByUser.InsuranceStateChanged(SelectedInsuranceType.FCF, expanded, InsuranceSource.OnPageCard)
        )
        callback?.collapsedCardClicked(currentState)
    }

    private fun onUrgencyNudgeAction(insuranceUrgencyNudgeState: InsuranceUrgencyNudgeState) {
        insuranceViewModel.handleEvent(
            InsuranceIntentsByUser.HandleInsuranceUrgencyNudgeStateChange(
                insuranceUrgencyNudgeState = insuranceUrgencyNudgeState,
                insuranceType = SelectedInsuranceType.FCF,
            )
        )
    }

    private fun onTncClick(tncUrl: String) {
        insuranceViewModel.handleEvent(InsuranceIntentsByUser.TncClicked(SelectedInsuranceType.FCF, tncUrl))
        callback?.onTncClick(tncUrl)
    }

    companion object {
        @JvmStatic
        val TAG: String = FcfOnPageCardFragment::class.java.simpleName

        @JvmStatic
        val TAG2: String = FcfOnPageCardFragment::class.java.canonicalName

        private const val FCF_ON_PAGE_CARD_LAUNCH_ARGUMENTS = "FCF_ON_PAGE_CARD_LAUNCH_ARGUMENTS"

        fun newInstance(
            data: FcfOnPageCardFragmentArguments,
            callback: FcfOnPageFragmentCallback,
        ): FcfOnPageCardFragment =
            FcfOnPageCardFragment().apply {
                arguments = Bundle().apply { putParcelable(FCF_ON_PAGE_CARD_LAUNCH_ARGUMENTS, data) }
                this.callback = callback
            }
    }
}
