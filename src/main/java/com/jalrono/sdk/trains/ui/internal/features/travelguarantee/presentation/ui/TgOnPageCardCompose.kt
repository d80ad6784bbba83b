/*
 * The travel guarantee on-page card of the booking review screen. Stateless: it shows the TG
 * content's texts for the TgOnPageCardState it is given and reports each tap to its caller. The
 * terms at a glance (when the content has them) carry an info button per term with a tooltip;
 * opening and closing a tooltip are reported with the term's id.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.jalrono.design.sdk.components.styles.IxiBody
import com.jalrono.design.sdk.components.styles.IxiCaption
import com.jalrono.design.sdk.components.text.composable.IxiText
import com.jalrono.design.sdk.theme.Theme
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.TgContentResult
import com.jalrono.sdk.trains.ui.internal.core.util.BulletPoint
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.InsuranceOnPageCard
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.InsuranceOptionRow
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.InsuranceTncLink

/**
 * Each radio reports a fixed state: Yes reports YesSelected.Collapsed and No reports NoSelected.
 * The radios only move when the caller passes the new state back in.
 */
@Composable
internal fun TgOnPageCardCompose(
    state: TgOnPageCardState,
    content: TgContentResult.TgOnPageCardContent,
    termsGlance: TgContentResult.TgTermsGlance?,
    onOptionSelected: (TgOnPageCardState) -> Unit,
    onChangeClick: () -> Unit,
    onTncClick: () -> Unit,
    onDisclaimerInfoClicked: (String) -> Unit,
    onDisclaimerInfoClosed: (String) -> Unit,
) {
    // A message goes to InsuranceOnPageCard only in YesSelected.Collapsed; every other state
    // passes null. The congratulatory message comes first and the opt-in title is the fallback.
    // With no congratulatory message and an opt-in title of "Add TG", a collapsed card gets "Add
    // TG".
    InsuranceOnPageCard(
        collapsedMessage = (content.congratulatoryMessage ?: content.optInText.title)
            .takeIf { state is TgOnPageCardState.YesSelected.Collapsed },
        changeOptionBtnText = content.changeOptionBtnText,
        onChangeClick = onChangeClick
    ) {
        // The fare, approximate refund and refund details are drawn in every state, above the
        // radios.
        IxiText(text = content.ticketFareText, color = colorResource(Theme.colors.textPrimary), style = IxiBody.bold)
        IxiText(text = content.approxRefundText, color = colorResource(Theme.colors.textPrimary), style = IxiBody.regular)
        IxiText(text = content.refundDetailsText, color = colorResource(Theme.colors.textSecondary), style = IxiCaption.regular)
        Spacer(modifier = Modifier.height(8.dp))
        // Each radio's selection comes from the state's own optInRadioValue and optOutRadioValue,
        // not from a comparison made here.
        InsuranceOptionRow(
            selected = state.optInRadioValue,
            title = content.optInText.title,
            lines = listOf(content.optInText.perPersonInsuranceChargeText),
            onClick = { onOptionSelected(TgOnPageCardState.YesSelected.Collapsed) }
        )
        // The refund without TG and the cancellation warning are shown once No is chosen.
        InsuranceOptionRow(
            selected = state.optOutRadioValue,
            title = content.optOutText.title,
            lines = if (state is TgOnPageCardState.NoSelected) {
                // listOfNotNull drops whichever text is null, so the No row has zero, one or two
                // lines.
                listOfNotNull(content.optOutText.approxRefundTextForNoSection, content.optOutText.cancellationWarningTextForNoSection)
            } else {
                emptyList()
            },
            onClick = { onOptionSelected(TgOnPageCardState.NoSelected) }
        )
        // A null glance or null term list draws no term rows.
        termsGlance?.termsList?.forEach { term ->
            TgTermGlanceRow(term, onDisclaimerInfoClicked, onDisclaimerInfoClosed)
        }
        IxiText(text = content.infoText, color = colorResource(Theme.colors.textSecondary), style = IxiCaption.regular)
        // The terms link only reports the tap; this card opens nothing itself.
        InsuranceTncLink(text = content.tgTermsAndConditions.title, onTncClick = onTncClick)
    }
}

/** One term at a glance; a term with a tooltip gets the info button that opens and closes it. */
@Composable
private fun TgTermGlanceRow(
    term: TgContentResult.TgTermsItem,
    onDisclaimerInfoClicked: (String) -> Unit,
    onDisclaimerInfoClosed: (String) -> Unit,
) {
    // The open flag lives only in this composable and is keyed on the term id. A different term in
    // this slot starts closed, and leaving composition loses the flag.
    var isTooltipOpen by remember(term.id) { mutableStateOf(false) }
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        IxiText(
            text = term.infoText,
            color = colorResource(Theme.colors.textPrimary),
            style = IxiCaption.regular,
            modifier = Modifier.weight(1f)
        )
        // A term without a tooltip gets no button, so it never reports opening or closing.
        if (term.tooltip != null) {
            // The glyph switches between its open and closed forms with the flag.
            IxiText(
                text = if (isTooltipOpen) "\u2715" else "\u24D8",
                color = colorResource(Theme.colors.ctaPrimary),
                style = IxiBody.bold,
                modifier = Modifier
                    .clickable {
                        // The flag flips before the report, so the callback matches the new state:
                        // the first tap reports opened and the next reports closed, both with
                        // term.id.
                        isTooltipOpen = !isTooltipOpen
                        if (isTooltipOpen) onDisclaimerInfoClicked(term.id) else onDisclaimerInfoClosed(term.id)
                    }
                    .padding(start = 8.dp)
            )
        }
    }
    // Read into a local so the null check below lets the compiler treat it as non-null.
    val tooltip = term.tooltip
    // The panel is emitted after the row as its sibling, not inside it, and only while open.
    if (isTooltipOpen && tooltip != null) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(Theme.colors.bgSecondary))
                .padding(8.dp)
        ) {
            // With no title, the panel holds only the bullet items.
            tooltip.title?.let {
                IxiText(text = it, color = colorResource(Theme.colors.textPrimary), style = IxiCaption.bold)
            }
            // Each item becomes one bullet. An empty list leaves at most the title.
            tooltip.items.forEach { BulletPoint(it) }
        }
    }
}
