/*
 * Renders the on-page insurance card where a traveller picks Assured, Assured Max or no cover, or
 * sees a one-line summary once the choice is collapsed. The public entry composable reads the
 * current AssuredOnPageCardState. From it, it decides whether to show the animated selection block
 * or the collapsed row, then passes content from AssuredOnPageCardContent down to private option
 * boxes. No state is held here. Every tap is reported upward as a new AssuredOnPageCardState
 * through onOptionSelected or onExpandButtonClick, and the caller must feed that state back in
 * before the radios or the collapse change. Info-icon taps become a SelectedInsuranceType that is
 * sent to onTncClick.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.widgets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.jalrono.design.sdk.components.imageutils.IxiImage
import com.jalrono.design.sdk.components.listitems.composables.IxiRadio
import com.jalrono.design.sdk.components.separator.IxiSeparator
import com.jalrono.design.sdk.components.styles.IxiBody
import com.jalrono.design.sdk.components.styles.IxiCaption
import com.jalrono.design.sdk.components.styles.IxiLabel
import com.jalrono.design.sdk.components.text.composable.BaseText
import com.jalrono.design.sdk.theme.Theme
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.TgContentResult
import com.jalrono.sdk.trains.ui.NoCoverageGenerated
import com.jalrono.sdk.trains.ui.R
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.TgUnAvailableMessage
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.FcfTitleCompose

/**
 * Stateless entry point: the card only changes when the caller passes the new state back as
 * initialState. The travel-guarantee message stays off unless both hasTravelGuarantee and
 * tgUnavailableContent are supplied, since they default to null.
 */
@NoCoverageGenerated
@Composable
internal fun AssuredAndAssuredMaxOnPageCardCompose(
    initialState: AssuredOnPageCardState,
    data: AssuredContentResult.AssuredOnPageCardContent,
    assuredAndAssuredMaxConfig: AssuredAndAssuredMaxConfig,
    showQuickTip: Boolean,
    hasTravelGuarantee: Boolean? = null,
    tgUnavailableContent: TgContentResult.TgUnavailableContent? = null,
    showAssuredHighlightLabel: Boolean,
    animateTgUnAvailableMessage: Boolean = false,
    onOptionSelected: (AssuredOnPageCardState) -> Unit,
    onExpandButtonClick: (newState: AssuredOnPageCardState) -> Unit,
    onTncClick: ((SelectedInsuranceType) -> Unit)? = null,
) {
    // The outer column gives the card its neutral background and 16dp side padding. The animated
    // selection block and the collapsed row are stacked inside it.
    Column(
        modifier =
            Modifier.background(colorResource(id = Theme.colors.backgroundNeutral))
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .wrapContentHeight()
    ) {
        // Only AssuredSelected.Collapsed and AssuredMaxSelected.Collapsed count as collapsed here;
        // every other state keeps the selection block visible and hides the collapsed row.
        val isCollapsed = initialState is AssuredOnPageCardState.AssuredSelected.Collapsed ||
            initialState is AssuredOnPageCardState.AssuredMaxSelected.Collapsed
        val showFcfOptionSelection = !isCollapsed
        // Fade combined with vertical expand and shrink, so collapsing animates the block's height
        // down to zero instead of cutting it off at once.
        AnimatedVisibility(
            visible = showFcfOptionSelection,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically()
        ) {
            Column {
                // Shown only when unavailable content is present and hasTravelGuarantee is exactly
                // true; a null flag is treated the same as false.
                if (tgUnavailableContent != null && hasTravelGuarantee == true) {
                    TgUnAvailableMessage(
                        message = tgUnavailableContent.genericUnavailableText,
                        animateTgUnAvailableMessage = animateTgUnAvailableMessage
                    )
                }
                // The title with its social-proof icon always heads the block, followed by a fixed
                // 10dp gap.
                FcfTitleCompose(data.title, data.socialProofIconUrl)
                Spacer(modifier = Modifier.height(10.dp))

                // While visible, this flag is true. AnimatedVisibility keeps composing the content
                // during the exit animation, though, and by then the flag is false. So on collapse
                // the quick tip and its spacer drop out immediately while the rest of the block
                // fades and shrinks.
                if (showFcfOptionSelection && showQuickTip) {
                    AssuredWaitListQuickTipComposable(
                        quickTipIconUrl = data.assuredWaitlistQuickTipContent.quickTipIconUrl,
                        quickTipContentText = data.assuredWaitlistQuickTipContent.quickTipText
                    )

                    Spacer(modifier = Modifier.height(10.dp))
                }

                // These lambdas only forward the calls. When onTncClick is null, info-icon taps
                // inside the options do nothing.
                AssuredSelectionCardCompose(
                    data = data,
                    currentState = initialState,
                    assuredAndAssuredMaxConfig = assuredAndAssuredMaxConfig,
                    onOptionSelected = { newState ->
                        onOptionSelected.invoke(newState)
                    },
                    onAssuredInfoClick = { selectedInsuranceType ->
                        onTncClick?.invoke(selectedInsuranceType)
                    }
                )
            }
        }
        // The collapsed row appears as soon as the state turns collapsed, directly below the block
        // that is still animating out.
        if (isCollapsed) {
            AssuredCollapsedCompose(
                initialState = initialState,
                title = data.collapsedTitle,
                subtitle = data.collapsedSubTitle,
                iconUrl = data.iconUrl,
                onExpandButtonClick = { newState ->
                    onExpandButtonClick.invoke(newState)
                }
            )
        }
    }
}

/**
 * Collapsed summary row. A tap anywhere on it asks the caller to expand the same choice that was
 * collapsed.
 */
@NoCoverageGenerated
@Composable
private fun AssuredCollapsedCompose(
    initialState: AssuredOnPageCardState,
    title: String,
    subtitle: String,
    iconUrl: String,
    onExpandButtonClick: (newState: AssuredOnPageCardState) -> Unit
) {
    Column(
        modifier =
            Modifier.background(colorResource(id = Theme.colors.backgroundNeutral))
                .fillMaxWidth()
                .wrapContentHeight()
                .clickable {
                    // Maps each Collapsed state to its Expanded twin. AssuredMaxSelected.Collapsed
                    // gives AssuredMaxSelected.Expanded, and AssuredSelected.Collapsed gives
                    // AssuredSelected.Expanded. Any other state makes the tap a no-op.
                    if (initialState == AssuredOnPageCardState.AssuredMaxSelected.Collapsed) {
                        onExpandButtonClick(AssuredOnPageCardState.AssuredMaxSelected.Expanded)
                    } else if (initialState == AssuredOnPageCardState.AssuredSelected.Collapsed) {
                        onExpandButtonClick(AssuredOnPageCardState.AssuredSelected.Expanded)
                    }
                }
    ) {
        // The subtitle is drawn first, above the title row, in the secondary text colour.
        BaseText(
            text = subtitle,
            style = IxiCaption.regular,
            textColor = colorResource(id = Theme.colors.textSecondary)
        )
        // Title, 24dp icon and chevron share one vertically centred row.
        Row(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            BaseText(
                text = title,
                style = IxiBody.regular,
                textColor = colorResource(id = Theme.colors.textPrimary)
            )
            Spacer(modifier = Modifier.width(5.dp))
            IxiImage(
                url = iconUrl,
                modifier = Modifier.width(24.dp).height(24.dp),
                contentScale = ContentScale.Fit
            )
            // This weighted spacer takes all leftover width, so the chevron sits at the right edge
            // whatever the title length; the 4dp spacer after it keeps the chevron off the edge.
            Spacer(
                modifier =
                    Modifier.weight(1F)
            )
            Icon(
                painter = painterResource(R.drawable.icon_chevron_down_black),
                contentDescription = null,
                modifier = Modifier.width(24.dp).height(24.dp)
            )
            Spacer(modifier = Modifier.width(4.dp))
        }
    }
}

/**
 * Bordered group holding the options in fixed order: Assured, then Assured Max only when
 * assuredMaxText is non-null, then no cover. Each radio's selected flag comes from a getter on
 * currentState. Each option's tap reports one fixed state and ignores the Boolean the box passes
 * up.
 */
@NoCoverageGenerated
@Composable
private fun AssuredSelectionCardCompose(
    data: AssuredContentResult.AssuredOnPageCardContent,
    currentState: AssuredOnPageCardState,
    assuredAndAssuredMaxConfig: AssuredAndAssuredMaxConfig,
    onOptionSelected: (AssuredOnPageCardState) -> Unit,
    onAssuredInfoClick: ((SelectedInsuranceType) -> Unit)? = null
) {
    // The border and the clip share the same 20dp rounded shape. This keeps the option boxes'
    // backgrounds inside the rounded outline instead of letting square corners show past the
    // border.
    Column(
        modifier =
            Modifier.fillMaxWidth()
                .wrapContentHeight()
                .border(
                    width = 1.dp,
                    color = colorResource(id = Theme.colors.borderPrimary),
                    shape = RoundedCornerShape(20.dp)
                )
                .clip(RoundedCornerShape(20.dp))
    ) {
        // Tapping this box reports AssuredSelected.Expanded. On an info tap, the URL the box hands
        // over is dropped and ASSURED is sent instead.
        AssuredOptInBoxCompose(
            assuredContent = data.assuredText,
            isRadioSelected = currentState.assuredOptInRadioValue,
            onRadioCheckChanged = {
                onOptionSelected.invoke(AssuredOnPageCardState.AssuredSelected.Expanded)
            },
            onAssuredInfoClick = { onAssuredInfoClick?.invoke(SelectedInsuranceType.ASSURED) })

        // Assured Max Option
        data.assuredMaxText?.let { assuredMaxSelectionText ->
            AssuredMaxOptInBoxCompose(
                assuredMaxText = assuredMaxSelectionText,
                isRadioSelected = currentState.assuredMaxOptInRadioValue,
                isAssuredMaxHighlightLabelShown =
                    assuredAndAssuredMaxConfig.showHighlightLabel(),
                assuredMaxHighlightText =
                    assuredAndAssuredMaxConfig.highlightText,
                showAssuredMaxExtraBenefitTotal =
                    assuredAndAssuredMaxConfig.showExtraBenefitTotal(),
                onRadioCheckChanged = {
                    onOptionSelected.invoke(AssuredOnPageCardState.AssuredMaxSelected.Expanded)
                },
                onAssuredInfoClick = {
                    onAssuredInfoClick?.invoke(SelectedInsuranceType.ASSURED_MAX)
                }
            )
        }
        // Opting out reports the single NoSelected state, which has no expanded or collapsed
        // variant.
        NoAssuredBoxCompose(
            noAssuredText = data.noAssuredText,
            isRadioSelected = currentState.assuredOptOutRadioValue,
            onRadioCheckChanged = { onOptionSelected.invoke(AssuredOnPageCardState.NoSelected) }
        )
    }
}

/**
 * Rounded info banner of an icon followed by text. The main card shows it only when showQuickTip
 * is set and the selection block is visible.
 */
@NoCoverageGenerated
@Composable
fun AssuredWaitListQuickTipComposable(quickTipIconUrl: String, quickTipContentText: String) {
    // The background is applied before the padding, so the 12dp inset lies inside the coloured
    // rounded shape.
    Row(
        modifier =
            Modifier.wrapContentWidth()
                .background(
                    color = colorResource(id = Theme.colors.infoPrimary),
                    shape = RoundedCornerShape(10.dp)
                )
                .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The icon gets a 50 by 24dp box with Fit scaling, so an image of any aspect ratio is
        // shrunk to sit wholly inside that box.
        IxiImage(
            modifier = Modifier.width(50.dp).height(24.dp),
            url = quickTipIconUrl,
            contentScale = ContentScale.Fit
        )
        Spacer(modifier = Modifier.width(10.dp))
        // The text's 12dp end padding adds to the row's own 12dp inset, leaving 24dp between the
        // text and the banner's right edge.
        BaseText(
            text = quickTipContentText,
            style = IxiCaption.regular,
            textColor = colorResource(id = Theme.colors.textInfo),
            textAlign = TextAlign.Start,
            modifier = Modifier.wrapContentWidth().padding(end = 12.dp)
        )
    }
}

/**
 * Assured option box. The whole column is clickable and calls onRadioCheckChanged(true), and the
 * radio hands its own click to the same callback, so either tap selects Assured. Nothing in this
 * box deselects it; the other options do that through the shared state.
 */
@NoCoverageGenerated
@Composable
private fun AssuredOptInBoxCompose(
    assuredContent: AssuredContentResult.AssuredText,
    isRadioSelected: Boolean,
    onRadioCheckChanged: (selectedType: Boolean) -> Unit,
    onAssuredInfoClick: ((infoIconRedirectionUrl: String) -> Unit)? = null
) {
    Column(
        modifier =
            Modifier.background(colorResource(id = Theme.colors.backgroundNeutral))
                .fillMaxWidth()
                .clickable { onRadioCheckChanged(true) }
    ) {
        // The radio sits in a fixed 24dp box so that all three options line up at the same start
        // offset.
        Row(
            modifier = Modifier.padding(start = 13.dp, top = 13.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier.width(24.dp).height(24.dp)
            ) {
                IxiRadio(
                    selected = isRadioSelected,
                    onClick = onRadioCheckChanged
                )
            }

            // Title text starts 13dp row padding plus 24dp radio box plus 7dp, that is 44dp in
            // from the box edge.
            BaseText(
                text = assuredContent.title,
                style = IxiBody.bold,
                textColor = colorResource(id = Theme.colors.textPrimary),
                textAlign = TextAlign.Start,
                modifier = Modifier.padding(start = 7.dp)
            )
        }

        Row(
            modifier = Modifier.padding(top = 5.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The check icon begins at 20dp. With its 18dp width and the 5dp spacer, the benefit
            // text starts at 43dp, roughly under the title.
            Icon(
                painter = painterResource(R.drawable.ts_ic_check),
                contentDescription = null,
                modifier = Modifier.padding(start = 20.dp).width(18.dp).height(18.dp),
                tint = colorResource(id = Theme.colors.textSuccess),
            )
            Spacer(modifier = Modifier.width(5.dp))
            BaseText(
                text = assuredContent.benefitText,
                style = IxiCaption.medium,
                textColor = colorResource(id = Theme.colors.textPrimary),
                textAlign = TextAlign.Start
            )
        }

        // The 44dp start padding on these detail lines matches the title's 13 + 24 + 7 offset, so
        // they align under the title rather than under the radio.
        BaseText(
            text = assuredContent.preChartTerm,
            style = IxiCaption.medium,
            textColor = colorResource(id = Theme.colors.textTertiary),
            textAlign = TextAlign.Start,
            modifier = Modifier.padding(start = 44.dp, top = 5.dp)
        )
        BaseText(
            text = assuredContent.perPersonChargeText,
            style = IxiCaption.regular,
            textColor = colorResource(id = Theme.colors.textSecondary),
            textAlign = TextAlign.Start,
            modifier = Modifier.padding(start = 44.dp, top = 5.dp)
        )

        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(start = 44.dp, top = 5.dp)
        ) {
            BaseText(
                text = assuredContent.approxRefundText,
                style = IxiCaption.medium,
                textColor = colorResource(id = Theme.colors.textSuccess),
                textAlign = TextAlign.Start
            )
            Spacer(modifier = Modifier.width(2.dp))
            // The info icon has its own clickable. Being the innermost handler it takes the tap,
            // so pressing the icon calls onAssuredInfoClick with infoIconRedirectionUrl without
            // also selecting the option through the column's click.
            Box(
                modifier =
                    Modifier.clickable {
                        onAssuredInfoClick?.invoke(assuredContent.infoIconRedirectionUrl)
                    }
            ) {
                Icon(
                    modifier = Modifier.width(15.dp).height(15.dp),
                    painter = painterResource(id = R.drawable.ts_info_circle_black),
                    contentDescription = null,
                    tint = colorResource(id = Theme.colors.textSecondary)
                )
            }
        }
        // Bottom gap so the next option's separator does not sit flush against the refund row.
        Spacer(modifier = Modifier.height(10.dp))
    }
}

/**
 * Same layout as the Assured box, with three additions: a top separator, an optional highlight
 * pill beside the title, and an extra-refund row. The whole column and the radio both report true
 * through onRadioCheckChanged.
 */
@NoCoverageGenerated
@Composable
private fun AssuredMaxOptInBoxCompose(
    assuredMaxText: AssuredContentResult.AssuredMaxText,
    isRadioSelected: Boolean,
    isAssuredMaxHighlightLabelShown: Boolean,
    assuredMaxHighlightText: String,
    showAssuredMaxExtraBenefitTotal: Boolean,
    onRadioCheckChanged: (selectedType: Boolean) -> Unit,
    onAssuredInfoClick: ((infoIconRedirectionUrl: String) -> Unit)? = null
) {
    Column(
        modifier =
            Modifier.background(colorResource(id = Theme.colors.backgroundNeutral))
                .fillMaxWidth()
                .clickable { onRadioCheckChanged(true) }
    ) {
        // The separator is a View hosted through AndroidView, 1dp tall and full width. Its
        // background comes from Theme.colors.borderPrimary. The factory runs once when the view is
        // created and no update lambda is given, so the background is set only at that moment.
        AndroidView(
            factory = { context ->
                IxiSeparator(context, null).apply {
                    setBackgroundResource(
                        Theme.colors.borderPrimary
                    )
                }
            },
            modifier = Modifier.fillMaxWidth().height(1.dp)
        )
        Row(
            modifier = Modifier.padding(start = 13.dp, top = 13.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier.width(24.dp).height(24.dp)
            ) {
                // Same 24dp radio box as the Assured option, keeping both titles at the same 44dp
                // offset.
                IxiRadio(
                    selected = isRadioSelected,
                    onClick = onRadioCheckChanged
                )
            }

            BaseText(
                text = assuredMaxText.title,
                style = IxiBody.bold,
                textColor = colorResource(id = Theme.colors.textPrimary),
                textAlign = TextAlign.Start,
                modifier = Modifier.padding(start = 7.dp)
            )

            // The pill needs both the config flag and non-empty text; an enabled flag with empty
            // text shows nothing.
            if (isAssuredMaxHighlightLabelShown && (assuredMaxHighlightText.isNotEmpty())) {
                // Modifier order matters here. The first 5dp padding spaces the pill away from the
                // title, the background then paints the rounded pill, and the inner padding keeps
                // the text inside it.
                BaseText(
                    text = assuredMaxHighlightText,
                    style = IxiLabel.bold,
                    textColor = colorResource(id = Theme.colors.textInverse),
                    textAlign = TextAlign.Start,
                    modifier =
                        Modifier.padding(start = 5.dp)
                            .wrapContentWidth()
                            .wrapContentHeight()
                            .background(
                                color = colorResource(id = Theme.colors.backgroundPrimary),
                                shape = RoundedCornerShape(20.dp)
                            )
                            .padding(start = 5.dp, top = 2.dp, end = 5.dp, bottom = 2.dp)
                            .align(Alignment.CenterVertically)
                )
            }
        }

        Row(
            modifier = Modifier.padding(top = 5.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The benefit line repeats the Assured box's check-icon layout so the two options read
            // alike.
            Icon(
                painter = painterResource(R.drawable.ts_ic_check),
                contentDescription = null,
                modifier = Modifier.padding(start = 20.dp).width(18.dp).height(18.dp),
                tint = colorResource(id = Theme.colors.textSuccess)
            )
            Spacer(modifier = Modifier.width(5.dp))
            BaseText(
                text = assuredMaxText.benefitText,
                style = IxiCaption.medium,
                textColor = colorResource(id = Theme.colors.textPrimary),
                textAlign = TextAlign.Start
            )
        }

        // Extra-refund line: a plus icon and its text, both tinted with the error colour.
        Row(
            modifier = Modifier.padding(top = 5.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                painter = painterResource(R.drawable.ts_ic_plus_thin),
                contentDescription = null,
                modifier = Modifier.padding(start = 20.dp).width(18.dp).height(18.dp),
                tint = colorResource(id = Theme.colors.textError)
            )
            Spacer(modifier = Modifier.width(5.dp))
            BaseText(
                text = assuredMaxText.extraRefundText,
                style = IxiCaption.medium,
                textColor = colorResource(id = Theme.colors.textError),
                textAlign = TextAlign.Start
            )
        }

        // Unlike the Assured box there is no pre-chart term line here; the per-person charge
        // follows straight after the extra-refund row.
        BaseText(
            text = assuredMaxText.perPersonChargeText,
            style = IxiCaption.regular,
            textColor = colorResource(id = Theme.colors.textSecondary),
            textAlign = TextAlign.Start,
            modifier = Modifier.padding(start = 44.dp, top = 5.dp)
        )

        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(start = 44.dp, top = 5.dp)
        ) {
            BaseText(
                text = assuredMaxText.approxRefundText,
                style = IxiCaption.medium,
                textColor = colorResource(id = Theme.colors.textSuccess),
                textAlign = TextAlign.Start
            )
            Spacer(modifier = Modifier.width(2.dp))
            // As in the Assured box, this inner clickable takes icon taps for itself, so they open
            // info with infoIconRedirectionUrl and do not select Assured Max.
            Box(
                modifier =
                    Modifier.clickable {
                        onAssuredInfoClick?.invoke(assuredMaxText.infoIconRedirectionUrl)
                    }
            ) {
                Icon(
                    modifier = Modifier.width(15.dp).height(15.dp),
                    painter = painterResource(id = R.drawable.ts_info_circle_black),
                    contentDescription = null,
                    tint = colorResource(id = Theme.colors.textSecondary)
                )
            }
        }
        // Trailing gap before the no-cover option's separator.
        Spacer(modifier = Modifier.height(10.dp))
    }
}

/**
 * No-cover option: a separator, a radio and a title only, with no details.
 */
@NoCoverageGenerated
@Composable
private fun NoAssuredBoxCompose(
    noAssuredText: AssuredContentResult.NoAssuredText,
    isRadioSelected: Boolean,
    onRadioCheckChanged: (selectedType: Boolean) -> Unit
) {
    // As in the other boxes, tapping anywhere calls onRadioCheckChanged(true), which the parent
    // maps to NoSelected.
    Column(
        modifier =
            Modifier.background(colorResource(id = Theme.colors.backgroundNeutral))
                .fillMaxWidth()
                .clickable { onRadioCheckChanged(true) }
    ) {
        AndroidView(
            factory = { context ->
                IxiSeparator(context, null).apply {
                    setBackgroundResource(
                        Theme.colors.borderPrimary
                    )
                }
            },
            modifier = Modifier.fillMaxWidth().height(1.dp)
        )
        // This is the last item in the bordered group. It uses 15dp top and 13dp bottom padding
        // instead of a trailing spacer, which keeps the radio clear of the rounded bottom border.
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
            modifier =
                Modifier.padding(start = 13.dp, top = 15.dp, bottom = 13.dp)
        ) {
            Box(
                modifier = Modifier.width(24.dp).height(24.dp)
            ) {
                // The radio click goes to the same callback as the column click, so both lead to
                // NoSelected.
                IxiRadio(
                    selected = isRadioSelected,
                    onClick = onRadioCheckChanged
                )
            }

            BaseText(
                text = noAssuredText.title,
                style = IxiBody.bold,
                textColor = colorResource(id = Theme.colors.textPrimary),
                textAlign = TextAlign.Start,
                modifier = Modifier.padding(start = 7.dp)
            )
        }
    }
}

/**
 * Calls the quick-tip banner with fixed sample text, outside any card state.
 */
@Composable
fun previewAssuredWaitListQuickTipComposable() {
    AssuredWaitListQuickTipComposable(
        quickTipIconUrl = "",
        quickTipContentText =
            "Since your ticket is waitlisted, we recommend opting for Assured to get a 100% train fare refund if your booking isn't confirmed"
    )
}
