/*
 * Draws two pop-up layouts that urge a user who has not opted into a trip add-on to reconsider,
 * each offering a decline action and an accept action with an approximate refund line under each.
 * Content comes from the PopUp or TgPopUp variant of a UI model, and every header, description and
 * refund string is parsed as HTML into spanned text. Neither composable keeps any record of which
 * button was tapped: taps go straight to the caller's callbacks, so closing or replacing the
 * pop-up is the caller's job. The first layout is a bare card for the caller to place; the second
 * wraps itself in a Dialog and adds an animated badge.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.zIndex
import androidx.core.text.HtmlCompat
import com.jalrono.design.sdk.components.buttons.IxiSecondaryButton
import com.jalrono.design.sdk.components.buttons.composable.PrimaryButton
import com.jalrono.design.sdk.components.buttons.composable.SecondaryButton
import com.jalrono.design.sdk.components.buttons.styles.ButtonSize
import com.jalrono.design.sdk.components.buttons.styles.PrimaryButtonStyle
import com.jalrono.design.sdk.components.buttons.styles.SecondaryButtonStyle
import com.jalrono.design.sdk.components.imageutils.RemoteImage
import com.jalrono.design.sdk.components.styles.BodyTypography
import com.jalrono.design.sdk.components.styles.ComponentColor
import com.jalrono.design.sdk.components.styles.TitleTypography
import com.jalrono.design.sdk.components.styles.ViewColor
import com.jalrono.design.sdk.components.text.composable.SpannedText
import com.jalrono.design.sdk.theme.DesignTheme
import com.jalrono.sdk.trains.ui.R
import com.jalrono.sdk.trains.ui.internal.common.ui.TooltipWithCustomRequester
import com.jalrono.sdk.trains.ui.internal.common.ui.TrainSdkAsyncImageView
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.LottieAnimationUrlWithBg

/**
 * Stacks the icon, header and description, then two equal-width columns: decline on the left,
 * accept on the right. Both buttons are always enabled and call their callbacks at once. The only
 * other tap target is the accept-side info icon, which hands data.infoRedirectionUrl to the caller
 * unchanged, even when it is empty.
 */
@Composable
fun InsuranceUrgencyNudgeForNoSelectedCompose(
    data: InsuranceUrgencyRationaleForNoSelectedUiModel.PopUp,
    onAppliedClick: () -> Unit,
    onRemoveClicked: () -> Unit,
    onTncOfPositiveCtaClicked: (String) -> Unit,
    onTncOfNegativeCtaClicked: () -> Unit
) {
    // The gradient repeats backgroundColor in both stops, so it paints a solid fill in a 20.dp
    // rounded shape behind the card.
    Card(
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .padding(horizontal = 20.dp, vertical = 0.dp)
            .background(
                brush =
                Brush.verticalGradient(
                    listOf(
                        colorResource(DesignTheme.colors.backgroundColor),
                        colorResource(DesignTheme.colors.backgroundColor)
                    )
                ),
                shape = RoundedCornerShape(20.dp)
            )
    ) {
        var contentHeight by remember { mutableStateOf(0) }
        val maxCircleRadius = 1.2.dp * 60

        // With three evenly spaced stops at 0, 0.5 and 1, the tint fades from gradientStartColor
        // at the top to backgroundColor by the middle, and the lower half stays solid
        // backgroundColor.
        val colors =
            listOf(
                colorResource(DesignTheme.colors.gradientStartColor),
                colorResource(DesignTheme.colors.backgroundColor),
                colorResource(DesignTheme.colors.backgroundColor)
            )
        val gradient = Brush.verticalGradient(colors)
        // Centers every child horizontally. SpaceBetween only matters if the column is given more
        // height than its content needs, because it wraps its own height.
        Column(
            modifier =
            Modifier
                .padding(horizontal = 0.dp)
                .wrapContentWidth()
                .wrapContentHeight()
                .background(gradient, RoundedCornerShape(20.dp)),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The top margin is matched by the 20.dp spacer at the bottom of the column.
            Spacer(modifier = Modifier.height(20.dp))

            // FillBounds stretches the image to the view's bounds whatever its aspect ratio, with
            // LightGray painted behind it.
            TrainSdkAsyncImageView(
                modifier = Modifier.background(Color.LightGray),
                url = data.iconUrl,
                contentScale = ContentScale.FillBounds
            )

            // Fixed gaps between sections (15, 5 and 14 dp) set the vertical rhythm, since the
            // column itself adds no spacing.
            Spacer(modifier = Modifier.height(15.dp))

            // Headline and Description
            SpannedText(
                HtmlCompat.fromHtml(data.header, HtmlCompat.FROM_HTML_MODE_COMPACT),
                Modifier.align(Alignment.CenterHorizontally),
                color = colorResource(DesignTheme.colors.headingTextColor),
                textStyle = TitleTypography.header,
                textAlign = TextAlign.Center
            )
            // Only a 5.dp gap separates the header from the description.
            Spacer(modifier = Modifier.height(5.dp))

            // FROM_HTML_MODE_COMPACT turns inline tags into spans and separates block elements
            // with a single line break. The extra 20.dp of side padding makes long descriptions
            // wrap inside the card.
            SpannedText(
                HtmlCompat.fromHtml(data.description, HtmlCompat.FROM_HTML_MODE_COMPACT),
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = 20.dp),
                color = colorResource(DesignTheme.colors.secondaryTextColor),
                textStyle = BodyTypography.body,
                textAlign = TextAlign.Center
            )

            // The gap before the action row.
            Spacer(modifier = Modifier.height(14.dp))

            // Each child column has weight(1f), so the width left after the 15.dp spacer is split
            // equally. For example, a 320.dp row gives each column (320 − 15) / 2 = 152.5.dp.
            Row(
                modifier =
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = 20.dp, vertical = 2.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Negative CTA
                Column(
                    modifier =
                    Modifier
                        .padding(horizontal = 0.dp, vertical = 0.dp)
                        .weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The decline action. It only calls onRemoveClicked and changes nothing
                    // locally.
                    SecondaryButton(
                        data.negativeCtaText,
                        ComponentColor.Accent,
                        ButtonSize.Regular,
                        onClick = {
                            onRemoveClicked.invoke()
                        },
                        isEnabled = true,
                        buttonStyle = SecondaryButtonStyle.defaultStyle()
                    )
                    // Pairs the refund text with an info icon under the button. The 7.dp top
                    // padding sets the gap to the button.
                    Row(
                        modifier =
                        Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(start = 0.dp, top = 7.dp),
                        horizontalArrangement = Arrangement.SpaceAround,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Has no modifier, so the text takes only the width it needs inside the
                        // row.
                        SpannedText(
                            HtmlCompat.fromHtml(data.negativeApproxRefundText, HtmlCompat.FROM_HTML_MODE_COMPACT),
                            color = colorResource(DesignTheme.colors.secondaryTextColor),
                            textStyle = BodyTypography.body,
                            textAlign = TextAlign.Start
                        )
                        // A 2.dp gap between the refund text and the info icon.
                        Spacer(modifier = Modifier.width(2.dp))
                        // The list of lines goes to TooltipWithCustomRequester as iconLeading,
                        // with the info icon as its content. Unlike the accept side, this icon
                        // sends nothing back to the caller.
                        TooltipWithCustomRequester(
                            modifier = Modifier.size(32.dp),
                            tooltipText = data.listOfCancellationInfoBenefits,
                        ) { show ->
                            // A null contentDescription makes accessibility services treat the
                            // icon as decorative.
                            Icon(
                                painter = painterResource(id = R.drawable.ts_info_circle_black),
                                contentDescription = null,
                                modifier = Modifier.clickable { show() }
                            )
                        }
                    }
                }

                // This width is taken out before the two weighted columns share the rest of the
                // row.
                Spacer(modifier = Modifier.width(15.dp))

                // Positive CTA
                Column(
                    modifier =
                    Modifier
                        .padding(horizontal = 0.dp, vertical = 0.dp)
                        .weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The accept action. It only calls onAppliedClick.
                    PrimaryButton(
                        text = data.positiveCtaText,
                        buttonStyle = PrimaryButtonStyle.defaultStyle(),
                        color = ComponentColor.Accent,
                        size = ButtonSize.Regular,
                        onClick = {
                            onAppliedClick.invoke()
                        },
                        isEnabled = true
                    )
                    // Mirrors the decline side's refund row, with the same 7.dp top gap.
                    Row(
                        modifier =
                        Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(start = 0.dp, top = 7.dp),
                        horizontalArrangement = Arrangement.SpaceAround,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Parsed with the same compact HTML mode as the other texts.
                        SpannedText(
                            HtmlCompat.fromHtml(data.positiveApproxRefundText, HtmlCompat.FROM_HTML_MODE_COMPACT),
                            color = colorResource(DesignTheme.colors.secondaryTextColor),
                            textStyle = BodyTypography.body,
                            textAlign = TextAlign.Start
                        )
                        // The same 2.dp gap as on the decline side.
                        Spacer(modifier = Modifier.width(2.dp))
                        // Only this Box, and so only the 15.dp icon, reacts to taps, not the
                        // refund text next to it.
                        Box(
                            Modifier
                                .clickable {
                                    // The URL is passed through unchanged, so opening it, or doing
                                    // nothing when it is empty, is up to the caller.
                                    onTncOfPositiveCtaClicked(data.infoRedirectionUrl)
                                }
                        ) {
                            // Sized to 15.dp and tinted with the secondary text color here, while
                            // the tooltip icons keep their default size and tint.
                            Icon(
                                painter = painterResource(id = R.drawable.ts_info_circle_black),
                                contentDescription = null,
                                modifier = Modifier
                                    .width(15.dp)
                                    .height(15.dp),
                                tint = colorResource(DesignTheme.colors.secondaryTextColor)
                            )
                        }
                    }
                }
            }

            // Closes the column with the same 20.dp used at the top.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}

/**
 * A design-time preview with no-op callbacks.
 */
@Preview(showBackground = true)
@Composable
fun InsuranceUrgencyNudgeForNoSelectedComposePreview() {
    // The PopUp arguments are positional and mostly Strings, so reordering the constructor's
    // parameters would still compile but mix up the texts. The header shows that an outer html tag
    // is accepted by the HTML parsing.
    InsuranceUrgencyNudgeForNoSelectedCompose(
        data =
        InsuranceUrgencyRationaleForNoSelectedUiModel.PopUp(
            "https://images.example/image/upload/trains/trains/b429f58faea92954fbff43ebcbb99bca-juxpr.png",
            "<html>Don't miss your full refund!</html>",
            "25% of passengers with last-minute cancellations got a full train fare refund with FCF.",
            "Secure My Trip",
            "Not Now",
            "Approx refund: \u20b9225",
            "Approx refund: \u20b9450",
            "",
            listOf(
                "50% Cancellation fee is as per IRCTC rules.",
                "Refund mount may vary depending on when you cancel your ticket."
            )
        ),
        onAppliedClick = {},
        onRemoveClicked = {},
        onTncOfPositiveCtaClicked = {},
        onTncOfNegativeCtaClicked = {}
    )
}

/**
 * Shows the TgPopUp content inside its own Dialog. A badge animation overlaps the top edge of a
 * card that has a measured gradient header, a line pattern, an icon, texts and two actions. Taps
 * are reported only through onAppliedClick and onRemoveClicked.
 */
@Composable
fun TGUrgencyNudgeForNoSelectedCompose(
    data: InsuranceUrgencyRationaleForNoSelectedUiModel.TgPopUp,
    onAppliedClick: () -> Unit,
    onRemoveClicked: () -> Unit
) {
    // onDismissRequest is empty, so a back press or outside tap never closes the dialog itself. It
    // disappears only when the caller stops composing it, usually in response to one of the two
    // callbacks.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(true, true, false)
    ) {
        // The outer 15.dp top padding leaves room above the card for the badge, which is shifted
        // 4.dp upward.
        Box(
            modifier =
            Modifier
                .padding(top = 15.dp)
        ) {
            // The badge is aligned top-center, and zIndex 2f draws it over the card that follows
            // it in this Box. The lambda with fallbackLogoImage repeats the badge's placement
            // modifiers so that image lands in the same spot. The second lambda draws
            // tgIconBgImageUrl aligned to the center start.
            LottieAnimationUrlWithBg(
                data.tgIconLottieUrl,
                Modifier
                    .zIndex(2f)
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .padding(start = 0.dp)
                    .align(Alignment.TopCenter)
                    .offset(y = (-4).dp),
                3,
                {
                    // Keeps the same zIndex, alignment and offset as the animation so both appear
                    // in the same place.
                    RemoteImage(
                        Modifier
                            .zIndex(2f)
                            .wrapContentWidth()
                            .wrapContentHeight()
                            .padding(start = 0.dp)
                            .align(Alignment.TopCenter)
                            .offset(y = (-4).dp),
                        data.fallbackLogoImage,
                        null,
                        null,
                        contentScale = ContentScale.FillWidth
                    )
                },
                {
                    // ContentScale.Fit keeps the background image's aspect ratio inside its
                    // wrapped bounds.
                    RemoteImage(
                        Modifier
                            .wrapContentWidth()
                            .wrapContentHeight()
                            .align(Alignment.CenterStart),
                        data.tgIconBgImageUrl,
                        null,
                        null,
                        contentScale = ContentScale.Fit
                    )
                }
            )
            // Inside a Box, children overlap instead of stacking, so this spacer does not push the
            // card down. The card's offset comes from its own top padding.
            Spacer(Modifier.height(8.dp))
            // Modifier order matters: the 15.dp top padding sits outside the transparent
            // background, and the 15.dp horizontal padding then insets the card's content. The
            // 23.dp shape rounds the card itself.
            Card(
                modifier =
                Modifier
                    .padding(top = 15.dp)
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .background(colorResource(com.jalrono.sdk.R.color.transparent_color))
                    .padding(horizontal = 15.dp, vertical = 0.dp),
                shape = RoundedCornerShape(23.dp)
            ) {
                // Holds the last measured pixel height of the content box. It starts at 0 and is
                // written by onSizeChanged below.
                var contentHeight by remember { mutableStateOf(0) }
                val maxCircleRadius = 1.2.dp * 60

                // A two-stop fade from the pop-up's gradient start color to backgroundColor.
                val colors =
                    listOf(
                        colorResource(R.color.ts_tg_pop_up_V2_gradient_background_start),
                        colorResource(DesignTheme.colors.backgroundColor)
                    )
                // The gradient ends halfway down the measured content height
                val collapsedGradient =
                    remember(contentHeight) {
                        // Keyed on contentHeight, so the brush is rebuilt only when the measured
                        // height changes. For a 600px-tall box, endY is 300f and everything below
                        // it is plain backgroundColor. On the first frame endY is 0, and the size
                        // report triggers a recomposition with the real height.
                        Brush.verticalGradient(colors, endY = contentHeight / 2f)
                    }
                // BoxWithConstraints exposes maxWidth for sizing the pattern. onSizeChanged feeds
                // the measured height back into contentHeight, closing the loop with the gradient
                // above.
                BoxWithConstraints(
                    modifier =
                    Modifier
                        .background(collapsedGradient, RoundedCornerShape(20.dp))
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .onSizeChanged { size -> contentHeight = size.height }
                ) {
                    // The height is a third of the available width; for example, 300.dp wide gives
                    // 99.dp. Being first in the box, the pattern is drawn behind the text column.
                    Box(
                        modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(maxWidth * 0.33f)
                    ) {
                        // FillBounds stretches the pattern to the full width at a fixed 90.dp
                        // height, distorting it if needed.
                        Image(
                            painter = painterResource(id = R.drawable.tg_on_page_card_lines_pattern_bg),
                            contentDescription = null,
                            modifier =
                            Modifier
                                .fillMaxWidth()
                                .height(90.dp),
                            contentScale = ContentScale.FillBounds
                        )
                    }

                    // Overlaps the pattern. The 20.dp top padding plus the 14.dp spacer push the
                    // icon below the badge area.
                    Column(
                        modifier =
                        Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(start = 10.dp, top = 20.dp, end = 10.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Spacer(modifier = Modifier.height(14.dp))
                        // The icon has a fixed 62×30 dp box. FillHeight scales the image to 30.dp
                        // tall, so a wide image may be cropped at the sides.
                        RemoteImage(
                            Modifier
                                .width(62.dp)
                                .height(30.dp),
                            data.iconUrl,
                            null,
                            null,
                            contentScale = ContentScale.FillHeight
                        )
                        // Gaps before and after the header mirror the first layout but with 8.dp
                        // below the header.
                        Spacer(modifier = Modifier.height(15.dp))

                        // Headers get 10.dp of side padding here, unlike the unpadded header in
                        // the first layout.
                        SpannedText(
                            HtmlCompat.fromHtml(data.header, HtmlCompat.FROM_HTML_MODE_COMPACT),
                            Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(horizontal = 10.dp),
                            color = colorResource(DesignTheme.colors.headingTextColor),
                            textStyle = TitleTypography.header,
                            textAlign = TextAlign.Center
                        )
                        Spacer(modifier = Modifier.height(8.dp))

                        // Uses the same compact HTML parsing and centering as the header.
                        SpannedText(
                            HtmlCompat.fromHtml(data.description, HtmlCompat.FROM_HTML_MODE_COMPACT),
                            Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(horizontal = 20.dp),
                            color = colorResource(DesignTheme.colors.secondaryTextColor),
                            textStyle = BodyTypography.body,
                            textAlign = TextAlign.Center
                        )

                        Spacer(modifier = Modifier.height(14.dp))

                        // Two weighted columns separated by 20.dp share the row's width equally,
                        // as in the first layout.
                        Row(
                            modifier =
                            Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(top = 2.dp)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(
                                modifier =
                                Modifier
                                    .padding(horizontal = 0.dp, vertical = 0.dp)
                                    .weight(1f),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // The decline action is a View-based secondary button 140.dp wide.
                                // Its size, color and text are set once in factory, so a later
                                // change to data.negativeCtaText would not show. update runs again
                                // on recomposition and re-registers the click listener, so the
                                // latest onRemoveClicked is always the one called.
                                AndroidView(
                                    factory = { context ->
                                        IxiSecondaryButton(context).apply {
                                            setSize(ButtonSize.Regular)
                                            setColor(ViewColor.Accent)
                                            setText(data.negativeCtaText)
                                        }
                                    },
                                    modifier = Modifier.width(140.dp),
                                    update = { button ->
                                        button.setOnClickListener {
                                            onRemoveClicked.invoke()
                                        }
                                    }
                                )
                                // Refund text plus info icon, laid out like the first layout's
                                // refund rows.
                                Row(
                                    modifier =
                                    Modifier
                                        .align(Alignment.CenterHorizontally)
                                        .padding(start = 0.dp, top = 7.dp),
                                    horizontalArrangement = Arrangement.SpaceAround,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    SpannedText(
                                        HtmlCompat.fromHtml(
                                            data.negativeApproxRefundText,
                                            HtmlCompat.FROM_HTML_MODE_COMPACT
                                        ),
                                        color = colorResource(DesignTheme.colors.secondaryTextColor),
                                        textStyle = BodyTypography.body,
                                        textAlign = TextAlign.Start
                                    )
                                    Spacer(modifier = Modifier.width(2.dp))
                                    // The tooltip list here is data.listOfWithoutTgWarnings, the
                                    // counterpart of the benefits list on the accept side.
                                    TooltipWithCustomRequester(
                                        modifier = Modifier.size(32.dp),
                                        tooltipText = data.listOfWithoutTgWarnings,
                                    ) { show ->
                                        Icon(
                                            painter = painterResource(id = R.drawable.ts_info_circle_black),
                                            contentDescription = null,
                                            modifier = Modifier.clickable { show() }
                                        )
                                    }
                                }
                            }

                            // A wider 20.dp gap than the first layout's 15.dp, taken out before
                            // the weights split the row.
                            Spacer(modifier = Modifier.width(20.dp))

                            Column(
                                modifier =
                                Modifier
                                    .padding(horizontal = 0.dp, vertical = 0.dp)
                                    .weight(1f),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // The accept action. It only calls onAppliedClick.
                                PrimaryButton(
                                    text = data.positiveCtaText,
                                    buttonStyle = PrimaryButtonStyle.defaultStyle(),
                                    color = ComponentColor.Accent,
                                    size = ButtonSize.Regular,
                                    onClick = {
                                        onAppliedClick.invoke()
                                    },
                                    isEnabled = true
                                )
                                // Same row layout as the decline side, with a 7.dp gap below the
                                // button.
                                Row(
                                    modifier =
                                    Modifier
                                        .align(Alignment.CenterHorizontally)
                                        .padding(start = 0.dp, top = 7.dp),
                                    horizontalArrangement = Arrangement.SpaceAround,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    SpannedText(
                                        HtmlCompat.fromHtml(
                                            data.positiveApproxRefundText,
                                            HtmlCompat.FROM_HTML_MODE_COMPACT
                                        ),
                                        color = colorResource(DesignTheme.colors.secondaryTextColor),
                                        textStyle = BodyTypography.body,
                                        textAlign = TextAlign.Start
                                    )
                                    Spacer(modifier = Modifier.width(2.dp))
                                    // On this pop-up the accept-side info icon opens a tooltip of
                                    // data.listOfWithTgBenefits rather than sending a URL to the
                                    // caller.
                                    TooltipWithCustomRequester(
                                        modifier = Modifier.size(32.dp),
                                        tooltipText = data.listOfWithTgBenefits,
                                    ) { show ->
                                        // Leaves the default icon size and tint, and is marked
                                        // decorative for accessibility.
                                        Icon(
                                            painter = painterResource(id = R.drawable.ts_info_circle_black),
                                            contentDescription = null,
                                            modifier = Modifier.clickable { show() }
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
