/*
 * Draws a travel guarantee refund offer card: an optional "Or" divider above a rounded panel that
 * holds a validity tag, a header, a refund button and an HTML note. The caller's
 * TravelGuaranteeRefundUiModel decides which optional parts appear, since each nullable field is
 * shown only when present. One isDisabled flag drives the look of the divider and tag, whether the
 * button is enabled, and whether the click callback runs.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat

import com.jalrono.design.sdk.components.styles.IxiBody
import com.jalrono.design.sdk.components.styles.IxiCaption
import com.jalrono.design.sdk.components.text.composable.HtmlText
import com.jalrono.design.sdk.components.text.composable.Text
import com.jalrono.design.sdk.theme.IxiTheme
import com.jalrono.sdk.trains.ui.api.config.TrainsSdkConfiguration
import com.jalrono.sdk.trains.ui.internal.common.ui.FullWidthOutlinedButton

@Composable
private fun OrDivider(isDisabled: Boolean) {
    // The label colour is picked from one of two theme colours based on isDisabled, so the divider
    // looks dimmed together with the rest of the card.
    val orTextColor =
        if (!isDisabled)
            colorResource(IxiTheme.colors.textSecondary)
        else colorResource(IxiTheme.colors.textDisabled)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The two side spacers get equal weight, so the " Or " label stays centred. Padding comes
        // before background here, so the 1dp line is inset 60dp from the outer edge.
        Spacer(
            modifier = Modifier
                .weight(1f)
                .height(1.dp)
                .padding(start = 60.dp)
                .background(color = colorResource(IxiTheme.colors.borderPrimary))
        )
        Text(
            text = " Or ",
            style = IxiBody.regular,
            color = orTextColor,
            modifier = Modifier.padding(horizontal = 8.dp)
        )

        Spacer(
            modifier = Modifier
                .weight(1f)
                .height(1.dp)
                .padding(end = 60.dp)
                .background(
                    color = colorResource(IxiTheme.colors.borderPrimary)
                )
        )
    }
}

@Composable
@JalronoPreview
private fun PreviewRefundOfferCard() {
    val refundUiModel = TravelGuaranteeRefundUiModel(
        headerText = "Travel Guarantee Charges Refund",
        timeLeft = "Valid till 11 Dec, 07:23 pm",
        buttonText = "Get ₹690 Refund",
        information = "Note: ₹60 railway cancellation charges deducted"
    )
    // The positional true fills isDisabled, so this preview shows the disabled state with the
    // default divider.
    TravelGuaranteeRefundCardCompose(
        refundUiModel, true, onRefundButtonClicked = {},
        partner = TrainsSdkConfiguration.Partner.BRADEVIK
    )
}

@Composable
fun TravelGuaranteeRefundCardCompose(
    model: TravelGuaranteeRefundUiModel,
    isDisabled: Boolean = false,
    showOrDivider: Boolean = true,
    onRefundButtonClicked: () -> Unit,
    partner: TrainsSdkConfiguration.Partner
) {

    Column(modifier = Modifier.fillMaxWidth()) {
        // Callers pass false to drop the divider, for example when no other option sits above this
        // card.
        if (showOrDivider)
            OrDivider(isDisabled)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = colorResource(IxiTheme.colors.surfaceSecondary),
                    shape = RoundedCornerShape(15.dp)
                )
                .padding(horizontal = 16.dp)
                .padding(bottom = 16.dp)
        ) {
            // With a null timeLeft no validity tag row is drawn, but the 12dp spacer below it is
            // still drawn, so the header keeps its top gap.
            model.timeLeft?.let {
                Row(modifier = Modifier.fillMaxWidth()) {
                    ValidityTag(text = it, isValid = !isDisabled)
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = model.headerText,
                color = colorResource(IxiTheme.colors.textPrimary),
                style = IxiBody.bold
            )
            Spacer(modifier = Modifier.height(12.dp))
            // With a null buttonText no button is shown. The click lambda checks isDisabled again,
            // so onRefundButtonClicked never runs while the card is disabled, whatever the button
            // does with isEnabled.
            model.buttonText?.let {
                FullWidthOutlinedButton(
                    text = it,
                    enabled = !isDisabled,
                    onClick = { if (!isDisabled) onRefundButtonClicked() })
            }

            Spacer(modifier = Modifier.height(10.dp))
            model.information?.let {
                // The note is parsed as HTML in legacy mode, so inline markup such as bold shows
                // as styled text. No image getter or tag handler is given.
                val information = HtmlCompat.fromHtml(
                    it,
                    HtmlCompat.FROM_HTML_MODE_LEGACY,
                    null,
                    null
                )
                HtmlText(
                    information,
                    color = colorResource(IxiTheme.colors.textSecondary),
                    style = IxiCaption.regular
                )
            }

        }
    }
}
