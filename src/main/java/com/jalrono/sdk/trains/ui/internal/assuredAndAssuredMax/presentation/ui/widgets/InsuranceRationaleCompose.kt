/*
 * Builds the insurance rationale popups in two forms: a default view inside a full-width dialog,
 * and a waitlist view as a plain card. Each entry composable takes launch arguments, optional
 * travel-guarantee-unavailable content and three callbacks. It lays out a benefits section above a
 * pair of negative and positive buttons. Every tap on a button or info icon goes straight to a
 * supplied lambda, and the info icons pass their redirection URL along. All colors come from
 * IxiThemingProvider's current style, so both views follow the active theme.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.widgets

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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.zIndex
import com.jalrono.design.sdk.components.buttons.IxiPrimaryButton
import com.jalrono.design.sdk.components.buttons.composable.IxiSecondaryButton
import com.jalrono.design.sdk.components.buttons.styles.ButtonSize
import com.jalrono.design.sdk.components.buttons.styles.IxiButtonColors
import com.jalrono.design.sdk.components.common.ButtonIcons
import com.jalrono.design.sdk.components.common.NoLeadingIcon
import com.jalrono.design.sdk.components.common.NoTrailingIcon
import com.jalrono.design.sdk.components.imageutils.RemoteImage
import com.jalrono.design.sdk.components.styles.BenefitTextStyles
import com.jalrono.design.sdk.components.styles.BodyTextStyles
import com.jalrono.design.sdk.components.styles.ButtonStyle
import com.jalrono.design.sdk.components.styles.CaptionTextStyles
import com.jalrono.design.sdk.components.styles.HeadingTextStyles
import com.jalrono.design.sdk.components.styles.IxiColor
import com.jalrono.design.sdk.components.text.composable.TypographyText
import com.jalrono.design.sdk.theme.IxiThemingProvider
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.TgContentResult
import com.jalrono.sdk.trains.ui.NoCoverageGenerated
import com.jalrono.sdk.trains.ui.R
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.InsuranceRationalePopUpLaunchArguments
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.TgUnAvailableMessage

/**
 * Shows the default popup in a Dialog and forwards each CTA and terms tap unchanged to the caller;
 * a null hasTravelGuarantee is treated as false before it reaches the benefits block.
 */
@Composable
@NoCoverageGenerated
internal fun InsuranceRationaleComposeForDefaultView(
    data: InsuranceRationalePopUpLaunchArguments.DefaultViewDataForInsuranceRationale,
    hasTravelGuarantee: Boolean? = null,
    tgUnavailableContent: TgContentResult.TgUnavailableContent? = null,
    onPositiveCtaClicked: () -> Unit,
    onNegativeCtaClicked: () -> Unit,
    onTncClicked: (String) -> Unit
) {
    // usePlatformDefaultWidth = false lets the card size itself instead of taking the platform
    // dialog width. onDismissRequest is an empty lambda, so back press and outside taps do not
    // remove the dialog; it stays on screen until the caller stops composing it.
    Dialog(
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        ),
        onDismissRequest = {}
    ) {
        // Padding comes before background in the chain, so the rounded 20dp background is drawn
        // inside the 12dp horizontal margin rather than under it.
        Card(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .padding(
                    horizontal = 12.dp,
                    vertical = 0.dp
                )
                .background(
                    color = colorResource(id = IxiThemingProvider.getStyle().bgForegroundContainer),
                    shape = RoundedCornerShape(20.dp)
                ),
            content = {
                // The card's body (benefits, buttons and the travel-guarantee lines) is
                // InsuranceRationaleComposeForDefaultViewContent; info-icon taps arrive there as a
                // URL and are handed to onTncClicked as is, and both CTA callbacks are passed through.
                InsuranceRationaleComposeForDefaultViewContent(
                    tgUnavailableContent = tgUnavailableContent,
                    hasTravelGuarantee = hasTravelGuarantee,
                    data = data,
                    onTncClicked = onTncClicked,
                    onPositiveCtaClicked = onPositiveCtaClicked,
                    onNegativeCtaClicked = onNegativeCtaClicked
                ).invoke(this)
            }
        )
    }
}

/**
 * Unlike the default view, this variant is not wrapped in a Dialog, so where it appears is decided
 * by the caller. The travel-guarantee message and the layout tweaks tied to it depend on both
 * tgUnavailableContent and hasTravelGuarantee.
 */
@Composable
fun InsuranceRationaleComposeForWaitlistView(
    data: InsuranceRationalePopUpLaunchArguments.WaitlistViewDataForInsuranceRationale,
    tgUnavailableContent: TgContentResult.TgUnavailableContent?,
    hasTravelGuarantee: Boolean = false,
    onPositiveCtaClicked: () -> Unit,
    onNegativeCtaClicked: () -> Unit,
    onTncClicked: (String) -> Unit
) {

    // As in the default view, padding precedes background, so the 20dp rounded background sits
    // inside the 16dp horizontal margin.
    Card(
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .padding(horizontal = 16.dp, vertical = 0.dp)
            .background(
                color = colorResource(id = IxiThemingProvider.getStyle().bgForegroundContainer),
                shape = RoundedCornerShape(20.dp)
            ),
        content = {
            var columnHeight by remember { mutableIntStateOf(0) }
            var isTgUnavailableMessageShown by remember { mutableStateOf(false) }
            Column(
                modifier = Modifier
                    .background(color = colorResource(id = IxiThemingProvider.getStyle().bgForegroundContainer))
                    .fillMaxWidth()
                    .padding(start = 15.dp, top = 5.dp, end = 15.dp, bottom = 10.dp)
                    .wrapContentHeight()
                    // Keeps the measured height of the popup content
                    .onSizeChanged { columnHeight = it.height },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Both conditions are required. For example, non-null content with
                // hasTravelGuarantee false shows no message and keeps the 20dp gap above the
                // buttons.
                // The remembered flag is written during composition and read further down. It is
                // set from both conditions on every composition, so it follows the current inputs.
                isTgUnavailableMessageShown = tgUnavailableContent != null && hasTravelGuarantee
                if (tgUnavailableContent != null && hasTravelGuarantee) {
                    Spacer(modifier = Modifier.height(10.dp))

                    TgUnAvailableMessage(
                        message = tgUnavailableContent.genericUnavailableText
                    )
                }

                // The benefits block receives the flag rather than the raw hasTravelGuarantee, so
                // it shifts up 10dp only when the message above it was actually shown.
                InsuranceRationaleWaitListBenefitsCompose(
                    popupContent = data,
                    hasTravelGuarantee = isTgUnavailableMessageShown
                ) { url ->
                    onTncClicked(url)
                }

                // The gap before the buttons is 10dp when the message is shown and 20dp when it is
                // not.
                Spacer(modifier = Modifier.height(if (isTgUnavailableMessageShown) 10.dp else 20.dp))
                // The lambdas only invoke the supplied callbacks, so behaviour is the same as
                // passing them directly.
                InsuranceRationalePopUpButtons(
                    positiveBtnText = data.positiveButtonCta,
                    negativeBtnText = data.negativeButtonCta,
                    onPositiveBtnClicked = {
                        onPositiveCtaClicked.invoke()
                    },
                    onNegativeBtnClicked = {
                        onNegativeCtaClicked.invoke()
                    }
                )
                Spacer(modifier = Modifier.height(10.dp))
            }
        }
    )
}

/**
 * Bordered block with a benefit line, a per-person charge caption and an approximate refund line
 * followed by an info icon. When onTncClicked is null, the icon is still clickable but a tap does
 * nothing.
 */
@Composable
fun InsuranceRationaleDefaultViewBenefitsViewCompose(
    benefitText: String,
    perPersonChargeText: String,
    approxRefundText: String,
    infoIconRedirectionUrl: String,
    onTncClicked: ((String) -> Unit)? = null
) {
    // The border comes before the padding, so it hugs the outer edge and the 15dp padding sits
    // inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .border(
                width = 1.dp,
                color = colorResource(id = IxiThemingProvider.getStyle().outline),
                shape = RoundedCornerShape(20.dp)
            )
            .padding(horizontal = 15.dp, vertical = 15.dp)
    ) {
        TypographyText(
            text = benefitText,
            color = colorResource(id = IxiThemingProvider.getStyle().textPrimary),
            style = BenefitTextStyles.medium,
            textAlign = TextAlign.Start
        )
        Spacer(modifier = Modifier.height(4.dp))
        TypographyText(
            text = perPersonChargeText,
            color = colorResource(id = IxiThemingProvider.getStyle().textSecondary),
            style = CaptionTextStyles.regular,
            textAlign = TextAlign.Start
        )
        Spacer(modifier = Modifier.height(4.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TypographyText(
                text = approxRefundText,
                color = colorResource(id = IxiThemingProvider.getStyle().textAccent),
                style = BodyTextStyles.medium,
                textAlign = TextAlign.Start
            )
            Spacer(modifier = Modifier.width(2.dp))
            // Only the icon box is clickable, not the refund text beside it; a tap sends
            // infoIconRedirectionUrl to the callback.
            Box(
                modifier = Modifier.clickable {
                    onTncClicked?.invoke(infoIconRedirectionUrl)
                }
            ) {
                // contentDescription is null, so accessibility services get no label for this
                // icon.
                Icon(
                    painter = painterResource(id = R.drawable.ts_info_circle_black),
                    contentDescription = null,
                    modifier = Modifier
                        .width(15.dp)
                        .height(15.dp),
                    tint = colorResource(id = IxiThemingProvider.getStyle().textSecondary)
                )
            }
        }
    }
}

/**
 * Button row for the default dialog: a large outlined negative button and a large primary positive
 * button sharing a 50dp-high row.
 */
@NoCoverageGenerated
@Composable
fun InsuranceRationaleDefaultViewButtonCompose(
    positiveBtnText: String,
    negativeBtnText: String,
    onPositiveCtaClicked: () -> Unit,
    onNegativeCtaClicked: () -> Unit,
) {
    Row(
        modifier = Modifier.height(50.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) here and on the AndroidView splits the width left after the 20dp spacer
        // evenly. For example, a 340dp row gives each button 160dp.
        Box(
            modifier = Modifier
                .weight(1f)
                .height(50.dp)
        ) {
            // The three IxiButtonColors arguments use the style's buttonBackground once and
            // buttonContent twice.
            IxiSecondaryButton(
                text = negativeBtnText,
                colors = IxiButtonColors(
                    IxiThemingProvider.getStyle().buttonBackground,
                    IxiThemingProvider.getStyle().buttonContent,
                    IxiThemingProvider.getStyle().buttonContent
                ),
                style = ButtonStyle.Outlined,
                size = ButtonSize.Large,
                width = -1,
                icons = ButtonIcons(NoLeadingIcon, NoTrailingIcon),
                onClick = {
                    onNegativeCtaClicked()
                }
            )
        }
        Spacer(modifier = Modifier.width(20.dp))
        // The positive button is a classic View from the design library, hosted through
        // AndroidView. factory runs once when the view is created, so size, text and color are
        // fixed at that point. update runs on recomposition and replaces the click listener, so
        // the newest onPositiveCtaClicked is the one called.
        AndroidView(
            factory = {
                val button = IxiPrimaryButton(it)
                button.setSize(ButtonSize.Large)
                button.setText(positiveBtnText)
                button.setColor(IxiColor.Primary)
                button
            },
            modifier = Modifier.weight(1f),
            update = {
                it.setOnClickListener {
                    onPositiveCtaClicked()
                }
            }
        )
    }
}

/**
 * Same layout as the default button row, but with medium buttons, a 40dp-high negative slot and a
 * row that wraps its content height; the waitlist card uses it.
 */
@NoCoverageGenerated
@Composable
fun InsuranceRationalePopUpButtons(
    positiveBtnText: String,
    negativeBtnText: String,
    onPositiveBtnClicked: () -> Unit,
    onNegativeBtnClicked: () -> Unit
) {
    Row(
        modifier = Modifier.wrapContentHeight(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .weight(1f)
                .height(40.dp)
        ) {
            IxiSecondaryButton(
                text = negativeBtnText,
                colors = IxiButtonColors(
                    IxiThemingProvider.getStyle().buttonBackground,
                    IxiThemingProvider.getStyle().buttonContent,
                    IxiThemingProvider.getStyle().buttonContent
                ),
                style = ButtonStyle.Outlined,
                size = ButtonSize.Medium,
                width = -1,
                icons = ButtonIcons(NoLeadingIcon, NoTrailingIcon),
                onClick = {
                    onNegativeBtnClicked()
                }
            )
        }
        Spacer(modifier = Modifier.width(20.dp))
        // As in the default row, only the click listener is refreshed in update; the label, size
        // and color come from factory.
        AndroidView(
            factory = {
                val button = IxiPrimaryButton(it)
                button.setSize(ButtonSize.Medium)
                button.setText(positiveBtnText)
                button.setColor(IxiColor.Primary)
                button
            },
            modifier = Modifier.weight(1f),
            update = {
                it.setOnClickListener {
                    onPositiveBtnClicked()
                }
            }
        )
    }
}

/**
 * Waitlist benefits: a small remote banner image straddles the top border of an outlined card
 * holding a title and a description. A charge caption and a refund line with an info icon follow
 * below the card. Here hasTravelGuarantee only controls a 10dp upward shift of the whole block.
 */
@Composable
fun InsuranceRationaleWaitListBenefitsCompose(
    popupContent: InsuranceRationalePopUpLaunchArguments.WaitlistViewDataForInsuranceRationale,
    hasTravelGuarantee: Boolean = false,
    onInfoIconClicked: ((String) -> Unit)? = null
) {
    // offset moves where the column is drawn without changing its measured size, so the 10dp shift
    // does not reduce the space it takes in its parent.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (hasTravelGuarantee) Modifier.offset(y = (-10).dp) else Modifier),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Banner image box overlaps the bordered card below it
        Box(
            modifier = Modifier
                .zIndex(1f)
                .align(Alignment.CenterHorizontally)
                .width(60.dp)
                .height(30.dp)
                .offset(y = 15.dp)
                .background(color = colorResource(id = IxiThemingProvider.getStyle().bgForegroundContainer)),
            contentAlignment = Alignment.Center
        ) {
            // The enclosing box is 30dp tall and pushed down 15dp, so its lower half lies over the
            // card's top border. zIndex 1 draws the box above the card, and its container-colored
            // background hides that stretch of the border behind the image. placeholder and error
            // are null, so nothing is drawn while the image loads or if loading fails.
            RemoteImage(
                modifier = Modifier
                    .width(60.dp)
                    .height(30.dp),
                imageUrl = popupContent.topBannerImageUrl,
                placeholder = null,
                error = null,
                contentScale = ContentScale.Fit
            )
        }
        // The card is laid out as if the banner were not offset, so its top edge starts right
        // after the 30dp banner slot and the image covers its first 15dp. The 10dp vertical
        // padding plus the title's 10dp top padding put the title 20dp below the border, clear of
        // that 15dp overlap.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .border(
                    width = 1.dp,
                    color = colorResource(id = IxiThemingProvider.getStyle().outline),
                    shape = RoundedCornerShape(20.dp)
                )
                .padding(horizontal = 15.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TypographyText(
                text = popupContent.topBannerTitle,
                modifier = Modifier.padding(top = 10.dp, bottom = 5.dp),
                color = colorResource(id = IxiThemingProvider.getStyle().textPrimary),
                style = HeadingTextStyles.medium
            )
            TypographyText(
                text = popupContent.topBannerDescription,
                color = colorResource(id = IxiThemingProvider.getStyle().textPrimary),
                style = BodyTextStyles.regular,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(10.dp))
        }
        // This spacer and everything after it sit outside the bordered card.
        Spacer(modifier = Modifier.height(15.dp))
        TypographyText(
            text = popupContent.perPersonChargeText,
            color = colorResource(id = IxiThemingProvider.getStyle().textSecondary),
            style = CaptionTextStyles.regular,
            textAlign = TextAlign.Start
        )
        Spacer(modifier = Modifier.height(4.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TypographyText(
                text = popupContent.approxRefundText,
                color = colorResource(id = IxiThemingProvider.getStyle().textAccent),
                style = BodyTextStyles.medium,
                textAlign = TextAlign.Start
            )
            Spacer(modifier = Modifier.width(4.dp))
            // A tap sends popupContent.infoIconRedirectionUrl; when onInfoIconClicked is null the
            // tap is ignored. The gap before the icon is 4dp here, against 2dp in the default
            // benefits view.
            Box(
                modifier = Modifier.clickable {
                    onInfoIconClicked?.invoke(popupContent.infoIconRedirectionUrl)
                }
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ts_info_circle_black),
                    contentDescription = null,
                    modifier = Modifier
                        .width(15.dp)
                        .height(15.dp),
                    tint = colorResource(id = IxiThemingProvider.getStyle().textSecondary)
                )
            }
        }
    }
}
