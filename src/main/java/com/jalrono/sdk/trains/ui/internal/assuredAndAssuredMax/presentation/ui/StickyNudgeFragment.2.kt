/*
 * Renders a dismissible promotional nudge as a single Compose row. The row holds an icon, an
 * HTML-derived description, a primary button hosted from the view system and a close icon, and
 * every tap goes straight to a caller-supplied callback, so the composable keeps no state of its
 * own. An optional reward badge is layered over the row's top edge when the twid data on the UI
 * model qualifies. Two previews follow: one feeds sample data into the nudge, and the other lays
 * out a label overlapping a card through a negative offset.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.core.text.HtmlCompat
import com.jalrono.design.sdk.components.buttons.IxiPrimaryButton
import com.jalrono.design.sdk.components.buttons.styles.ButtonSize
import com.jalrono.design.sdk.components.imageutils.ImageUrl
import com.jalrono.design.sdk.components.styles.BodyTextStyle
import com.jalrono.design.sdk.components.styles.ButtonColor
import com.jalrono.design.sdk.components.styles.CaptionTextStyle
import com.jalrono.design.sdk.components.styles.TrainsTextStyle
import com.jalrono.design.sdk.components.text.composable.StyledText
import com.jalrono.design.sdk.components.text.composable.TrainsText
import com.jalrono.design.sdk.theme.DesignTheme
import com.jalrono.sdk.trains.ui.NoCoverageGenerated
import com.jalrono.sdk.trains.ui.R
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.getDummyTwidPayOnFcfEligibility
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.widgets.RichTextWithInfo

/**
 * Draws the nudge from data and reports taps through the four callbacks, leaving the caller to
 * decide what each one does. showDescription chooses between rich text with a tappable info glyph
 * and plain formatted text, and data.twidData decides whether the badge is drawn over the top
 * edge.
 */
@NoCoverageGenerated
@Composable
internal fun StickyNudgeCompose(
    data : StickyNudgeFragmentUiData,
    showDescription: Boolean = false,
    onStickyNudgeClicked : () -> Unit,
    onCtaClicked : () -> Unit,
    onCrossClicked : () -> Unit,
    onInfoIconClicked : () -> Unit,
){
    // The outer Box exists so the badge can overlap the row. Its 10dp top padding puts the row
    // 10dp down, and the badge, aligned to the top inside that padding and then offset by -8dp,
    // ends up 2dp from the box top, straddling the row's edge.
    Box(
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .padding(top = 10.dp, bottom = 0.dp)
    ) {
        // The clickable modifier comes after the padding, so only the area inside the 10dp padding
        // reports onStickyNudgeClicked. The button and the close icon have their own click
        // handlers and take their own taps.
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .background(
                    colorResource(DesignTheme.colors.nudgeBackground),
                    RoundedCornerShape(10.dp)
                )
                .padding(10.dp, 10.dp)
                .clickable {
                    onStickyNudgeClicked.invoke()
                },
            verticalAlignment = Alignment.CenterVertically
        )  {
            // The weights 0.1, 0.6 and 0.3 split whatever width is left after the fixed spacers
            // and the 20dp close icon. For example, 300dp left over gives 30dp, 180dp and 90dp.
            Box(modifier = Modifier.weight(0.1f)) {
                // The icon is fixed at 30x30dp, centred in its slot, and ContentScale.Fit scales
                // it to fit without cropping.
                ImageUrl(
                    modifier = Modifier
                        .width(30.dp)
                        .align(Alignment.Center)
                        .height(30.dp),
                    url = data.iconUrl,
                    null,
                    null,
                    contentScale = ContentScale.Fit
                )
            }

            Spacer(modifier = Modifier.width(5.dp))

            // On this path the HTML is flattened to a plain String because RichTextWithInfo takes
            // text. Any markup styling is lost, and only the text content remains.
            if (showDescription){
                val htmlString = data.description
                val extractedText = HtmlCompat.fromHtml(htmlString, HtmlCompat.FROM_HTML_MODE_COMPACT).toString()
                // Tapping the text fires the same callback as tapping the row, while the info
                // glyph fires onInfoIconClicked separately.
                RichTextWithInfo(
                    modifier= Modifier.weight(0.6f).wrapContentHeight(),
                    text = extractedText,
                    onTextClicked = onStickyNudgeClicked,
                    onInfoIconClicked = onInfoIconClicked,
                    infoText = " ⓘ ",
                    TrainsTextStyle.H3_REGULAR,
                    colorResource(DesignTheme.colors.nudgeText),
                    colorResource(DesignTheme.colors.infoIcon)
                )
            }
            else {
                // The Spanned result of fromHtml is passed as is, so markup formatting is not
                // reduced to a plain string on this path.
                TrainsText(
                    text = HtmlCompat.fromHtml(data.description, HtmlCompat.FROM_HTML_MODE_COMPACT),
                    modifier = Modifier.weight(0.6f).wrapContentHeight(),
                    color = colorResource(DesignTheme.colors.nudgeText),
                    style = TrainsTextStyle.H3_REGULAR
                )
            }

            Spacer(modifier = Modifier.width(5.dp))

            Box(
                modifier = Modifier.weight(0.3f),
                contentAlignment = Alignment.Center
            ) {
                // The factory builds the button view when the view is created. The update block
                // runs again on recomposition and re-binds the listener, so a tap always calls the
                // latest onCtaClicked lambda.
                AndroidView(
                    factory = { context ->
                        IxiPrimaryButton(
                            context
                        ).apply {
                            setSize(ButtonSize.SMALL)
                            setText(data.btnText)
                            setColor(ButtonColor.PRIMARY)
                    }
                    },
                    update = { view ->
                        view.setOnClickListener {
                        onCtaClicked.invoke()
                        }
                    }
                )
            }

            Spacer(modifier = Modifier.width(5.dp))

            // The close icon is wrapped in a clickable Box so the whole 20dp icon area reports
            // onCrossClicked.
            Box(
                modifier = Modifier.clickable {
                    onCrossClicked.invoke()
                }
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ts_ic_cross_white),
                    contentDescription = null,
                    modifier = Modifier.width(20.dp).height(20.dp)
                )
            }
        }

        // Reward badge drawn over the top edge of the nudge
        data.twidData?.let {
            // The badge is drawn only when all three conditions hold: eligible is true, stickyText
            // is non-null and isEarnReward is false. The non-null assertion below depends on the
            // null check in this same condition.
            if(it.eligible && it.stickyText != null && !it.isEarnReward) {
                // zIndex(1f) draws the badge above the row even where the two overlap. The -8dp
                // offset moves only where the badge is drawn, not the space the layout gives it.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .offset(y = (-8).dp)
                        .zIndex(1f)
                        .background(
                            colorResource(DesignTheme.colors.badgeBackground),
                            RoundedCornerShape(8.dp)
                        )
                        .padding(start = 4.dp, top = 1.dp, end = 4.dp, bottom = 1.dp)
                ) {
                    TrainsText(
                        text = HtmlCompat.fromHtml(it.stickyText!!, HtmlCompat.FROM_HTML_MODE_COMPACT),
                        color = colorResource(DesignTheme.colors.badgeText),
                        style = CaptionTextStyle.regular
                    )
                }
            }
        }
    }
}


/**
 * With showDescription set to true, this preview takes the rich-text path. The badge appears only
 * if the helper's twid data meets the three-part condition above.
 */
@Preview
@Composable
internal fun previewStickyNudgeFragmemt() {

    val data = StickyNudgeFragmentUiData(
        iconUrl = "https://cdn.example/image/upload/trains/trains/87d7f7fa8c9cbce0584e26213fa862af-oejkp.png",
        description = "Get full refund of your train fare on cancellation",
        btnText = "Add Now",
        "",
        twidData = getDummyTwidPayOnFcfEligibility()
    )

    StickyNudgeCompose(
        data,
        showDescription = true,
        onStickyNudgeClicked = {},
        onCtaClicked = {},
        onCrossClicked = {},
        onInfoIconClicked = {},
    )
}

/**
 * This preview stacks a rounded label over a card. zIndex(1f) keeps the label drawn on top where
 * the card overlaps it.
 */
@Preview
@Composable
internal fun temp(
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 10.dp)
    ){
        Box(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .zIndex(1f)
                .background(
                    colorResource(DesignTheme.colors.labelBackground),
                    RoundedCornerShape(20.dp)
                )
                .padding(10.dp, 5.dp)
                .align(Alignment.CenterHorizontally),
        ) {
            StyledText(
                "Upper Text",
                color = colorResource(DesignTheme.colors.labelText),
                style = BodyTextStyle.regular,
                textAlign = TextAlign.Center
            )
        }

        // The -16dp offset slides the card up under the label. Offset does not change layout, so
        // the Column still keeps the card's original space below it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .offset(y = (-16).dp)
                .background(
                    colorResource(DesignTheme.colors.badgeBackground),
                    RoundedCornerShape(10.dp)
                )
                .padding(10.dp, 10.dp)
        ) {
            StyledText(
                "asdfbashdfbakshdfb",
                color = colorResource(DesignTheme.colors.labelText),
                style = BodyTextStyle.regular
            )
        }

    }
}
