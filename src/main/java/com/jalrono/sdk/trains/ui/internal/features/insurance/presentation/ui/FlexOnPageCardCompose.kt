/*
 * The Flex on-page card of the booking review screen and the pieces the other insurance cards
 * share with it. The card is stateless: it shows the content's texts for the OnPageCardState it is
 * given and reports each tap as the new state (or as a change/terms click) to its caller. With Yes
 * chosen and the card collapsed, only the congratulatory line and the change button are shown.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.jalrono.design.sdk.components.styles.IxiBody
import com.jalrono.design.sdk.components.styles.IxiCaption
import com.jalrono.design.sdk.components.styles.IxiHeading
import com.jalrono.design.sdk.components.text.composable.IxiText
import com.jalrono.design.sdk.theme.DesignPalette
import com.jalrono.design.sdk.theme.Theme
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FlexContentResult

@Composable
internal fun FlexOnPageCardCompose(
    state: OnPageCardState,
    content: FlexContentResult.FlexOnPageCardContent,
    tgUnavailableText: String?,
    animateTgUnAvailableMessage: Boolean,
    showWaitlistQuickTip: Boolean,
    onOptionSelected: (OnPageCardState) -> Unit,
    onChangeClick: () -> Unit,
    onTncClick: () -> Unit,
) {
    InsuranceOnPageCard(
        collapsedMessage = (content.congratulatoryMessage ?: content.optInText.title)
            .takeIf { state is OnPageCardState.YesSelected.Collapsed },
        changeOptionBtnText = content.changeOptionBtnText,
        onChangeClick = onChangeClick
    ) {
        tgUnavailableText?.let {
            TgUnAvailableMessage(message = it, animateTgUnAvailableMessage = animateTgUnAvailableMessage)
        }
        IxiText(text = content.title, color = colorResource(Theme.colors.textPrimary), style = IxiHeading.bold)
        IxiText(text = content.socialProofText, color = colorResource(Theme.colors.textSecondary), style = IxiCaption.regular)
        content.testimonialString?.let {
            IxiText(text = it, color = colorResource(Theme.colors.textSecondary), style = IxiCaption.regular)
        }
        if (showWaitlistQuickTip) {
            content.flexWaitlistQuickTipContent?.let {
                IxiText(text = it.quickTipText, color = Color(DesignPalette.textWarning), style = IxiCaption.regular)
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        InsuranceOptionRow(
            selected = state.optInRadioValue,
            title = content.optInText.title,
            lines = listOf(content.optInText.badgeText, content.perPersonInsuranceChargeText, content.optInText.approxRefundText),
            onClick = { onOptionSelected(OnPageCardState.YesSelected.Collapsed) }
        )
        InsuranceOptionRow(
            selected = state.optOutRadioValue,
            title = content.optOutText.title,
            lines = emptyList(),
            onClick = { onOptionSelected(OnPageCardState.NoSelected) }
        )
        IxiText(text = content.infoText, color = colorResource(Theme.colors.textSecondary), style = IxiCaption.regular)
        content.flexTermsAndConditions?.let { terms ->
            InsuranceTncLink(text = terms.title, onTncClick = onTncClick)
        }
    }
}

/**
 * The frame of an on-page card: with a collapsed message only that message and the change button,
 * otherwise the card's options.
 */
@Composable
internal fun InsuranceOnPageCard(
    collapsedMessage: String?,
    changeOptionBtnText: String,
    onChangeClick: () -> Unit,
    options: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = Theme.colors.backgroundPrimary))
            .padding(16.dp)
    ) {
        if (collapsedMessage != null) {
            InsuranceCollapsedCard(collapsedMessage, changeOptionBtnText, onChangeClick)
        } else {
            options()
        }
    }
}

/**
 * The message shown on a card when travel guarantee can't be had for this booking. With
 * animateTgUnAvailableMessage it expands into view once; otherwise it is shown at once.
 */
@Composable
fun TgUnAvailableMessage(
    modifier: Modifier = Modifier,
    message: String,
    animateTgUnAvailableMessage: Boolean = false,
) {
    var visible by remember { mutableStateOf(!animateTgUnAvailableMessage) }
    LaunchedEffect(Unit) { visible = true }
    AnimatedVisibility(visible = visible, enter = fadeIn() + expandVertically()) {
        IxiText(
            text = message,
            color = Color(DesignPalette.textWarning),
            style = IxiCaption.medium,
            modifier = modifier
                .fillMaxWidth()
                .background(Color(DesignPalette.bgWarning))
                .padding(horizontal = 12.dp, vertical = 8.dp)
        )
    }
}

/** One choice of an on-page card: the radio, its title and the lines under the title. */
@Composable
internal fun InsuranceOptionRow(
    selected: Boolean,
    title: String,
    lines: List<String>,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(selected = selected, role = Role.RadioButton, onClick = onClick)
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(selected = selected, onClick = null)
        Column(modifier = Modifier.padding(start = 8.dp)) {
            IxiText(text = title, color = colorResource(Theme.colors.textPrimary), style = IxiBody.bold)
            lines.filter { it.isNotEmpty() }.forEach { line ->
                IxiText(text = line, color = colorResource(Theme.colors.textSecondary), style = IxiCaption.regular)
            }
        }
    }
}

/** The collapsed form of a card whose Yes is chosen: its message and the button that reopens it. */
@Composable
internal fun InsuranceCollapsedCard(
    message: String,
    changeOptionBtnText: String,
    onChangeClick: () -> Unit,
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        IxiText(
            text = message,
            color = Color(DesignPalette.textSuccess),
            style = IxiBody.medium,
            modifier = Modifier.weight(1f)
        )
        IxiText(
            text = changeOptionBtnText,
            color = colorResource(Theme.colors.ctaPrimary),
            style = IxiBody.bold,
            modifier = Modifier
                .clickable(onClick = onChangeClick)
                .padding(start = 12.dp)
        )
    }
}

/** The terms link at the foot of a card. */
@Composable
internal fun InsuranceTncLink(text: String, onTncClick: () -> Unit) {
    IxiText(
        text = text,
        color = colorResource(Theme.colors.ctaPrimary),
        style = IxiCaption.bold,
        modifier = Modifier
            .clickable(onClick = onTncClick)
            .padding(top = 8.dp)
    )
}
