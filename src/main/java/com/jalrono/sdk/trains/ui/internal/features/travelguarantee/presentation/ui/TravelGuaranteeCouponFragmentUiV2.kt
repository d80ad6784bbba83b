/*
 * Renders a travel guarantee coupon card in Jetpack Compose: a bold title, then, only in claim
 * mode, a card with a validity tag, a header with an optional recommended tag, an icon-and-text
 * benefit list, a claim button and an HTML information note. The top-level composable reads the
 * mode and passes the model, the claimed flag and the callbacks down to ClaimContentV2, which
 * builds the card from the smaller tag and benefit composables. One flag, isClaimed, drives
 * several pieces at once: it turns the validity tag to danger colors, hides the recommended tag
 * and disables the button. Each nullable model field switches its own section off when null, so a
 * sparse model gives a shorter card instead of an error.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import androidx.core.text.parseAsHtml

import com.jalrono.design.sdk.components.buttons.IxiPrimaryButton
import com.jalrono.design.sdk.components.buttons.styles.ButtonSizes
import com.jalrono.design.sdk.components.imageutils.AsyncImage
import com.jalrono.design.sdk.components.styles.ButtonColors
import com.jalrono.design.sdk.components.styles.IxiBody
import com.jalrono.design.sdk.components.styles.IxiCaption
import com.jalrono.design.sdk.components.styles.IxiHeading
import com.jalrono.design.sdk.components.styles.IxiLabel
import com.jalrono.design.sdk.components.switchcomponent.composable.noRippleClickable
import com.jalrono.design.sdk.components.text.composable.IxiText
import com.jalrono.design.sdk.theme.IxiTheme
import com.jalrono.sdk.trains.ui.R
import com.jalrono.sdk.trains.ui.api.config.TrainsSdkConfiguration
import com.jalrono.sdk.trains.ui.api.features.travelguarantee.model.BenefitItem

/**
 * Holds no state of its own, so callers must recompose it with a new isClaimed value for the card
 * to change to its claimed look.
 */
@VisibleForTesting
@Composable
internal fun TravelGuaranteeCouponFragmentUiV2(
    mode: TravelGuaranteeCouponUiMode,
    uiModel: TravelGuaranteeCouponUiModel,
    isClaimed: Boolean = false,
    onClaim: (() -> Unit)? = null,
    buttonFactory: ((Context) -> IxiPrimaryButton)? = null,
    onInfoClick: (() -> Unit)? = null,
    partner: TrainsSdkConfiguration.Partner = TrainsSdkConfiguration.Partner.JALRONO,
) {
    Column(
        modifier = Modifier,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null title emits nothing, which leaves the row empty while the 12dp gap below
            // still takes its space.
            uiModel.title?.let {
                IxiText(
                    text = it,
                    modifier = Modifier
                        .weight(2f)
                        .fillMaxWidth(),
                    color = colorResource(id = IxiTheme.LocalColors.current.neutral100),
                    style = IxiHeading.bold
                )
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Any mode other than CLAIM_COUPON shows only the title and the gap beneath it.
        if (mode == TravelGuaranteeCouponUiMode.CLAIM_COUPON) {
            ClaimContentV2(
                model = uiModel,
                isClaimed = isClaimed,
                onClaim = onClaim,
                buttonFactory = buttonFactory,
                onInfoClick = onInfoClick,
                partner = partner
            )
        }
    }
}

/**
 * Builds the card body from top to bottom. Each optional section depends on one nullable model
 * field, and headerText is always drawn.
 */
@Composable
private fun ClaimContentV2(
    model: TravelGuaranteeCouponUiModel,
    isClaimed: Boolean = false,
    onClaim: (() -> Unit)?,
    buttonFactory: ((Context) -> IxiPrimaryButton)? = null,
    onInfoClick: (() -> Unit)? = null,
    partner: TrainsSdkConfiguration.Partner = TrainsSdkConfiguration.Partner.JALRONO,
    ) {
    val cardBg = colorResource(id = IxiTheme.LocalColors.current.lite6)
    val textColor = colorResource(id = IxiTheme.LocalColors.current.neutral100)

    // The background uses this shape, so the card's fill has 15dp rounded corners. The padding
    // that comes after it insets the content 16dp at the sides and bottom but not at the top, so
    // the validity tag sits against the card's top edge.
    val shape = RoundedCornerShape(15.dp)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(cardBg, shape = shape)
            .padding(horizontal = 16.dp)
            .padding(bottom = 16.dp)
    ) {
        model.couponStatus?.let {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                // Validity is the inverse of isClaimed. For a claimed coupon, isValid is false and
                // the tag switches to the danger background with white text.
                ValidityTag(
                    text = it,
                    isValid = !isClaimed
                )
            }
        }

        Spacer(modifier = Modifier.height(15.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IxiText(
                text = model.headerText,
                color = textColor,
                style = IxiBody.bold
            )

            // Only the presence of labelText matters here, because RecommendedTag draws its own
            // fixed text. The tag appears only while the coupon is unclaimed.
            model.labelText?.let {
                if (!isClaimed) {
                    Spacer(modifier = Modifier.width(5.dp))
                    RecommendedTag()
                }
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        // An entry is drawn only when both its text and its icon URL are non-null. Every entry
        // still adds a 4dp gap, whether it is drawn or not, so three entries always add 12dp of
        // gaps.
        model.benefitList?.forEach { benefit ->
            benefit.text?.let { text ->
                benefit.iconUrl?.let { iconUrl ->
                    BenefitItemCompose(
                        text = text,
                        iconUrl = iconUrl
                    )
                }
            }
            Spacer(modifier = Modifier.height(4.dp))
        }

        Spacer(modifier = Modifier.height(15.dp))

        // The claim button is a classic Android view hosted through AndroidView. No button is
        // added when buttonText is null.
        model.buttonText?.let { btnText ->
            AndroidView(
                modifier = Modifier.fillMaxWidth(),
                factory = { context ->
                    buttonFactory?.invoke(context) ?: IxiPrimaryButton(context).apply {
                        // The factory runs only when the view is created, so size and color are
                        // set once. Text is also set in update, so a later change to buttonText
                        // reaches the existing view.
                        text = btnText
                        size = ButtonSizes.Medium
                        color = ButtonColors.Primary
                    }
                },
                update = { buttonView ->
                    buttonView.text = btnText
                    buttonView.isEnabled = !isClaimed
                    if (!isClaimed) {
                        // Update runs again on recomposition, so the enabled state and the
                        // listener follow isClaimed. Going from false to true disables the button
                        // and swaps the listener. A null onClaim leaves the click doing nothing.
                        buttonView.setOnClickListener { onClaim?.invoke() }
                    } else {
                        // Removing the listener on a claimed coupon leaves the button with no
                        // handler that could reach onClaim.
                        buttonView.setOnClickListener(null)
                    }
                }
            )
        }

        // Information (HTML)
        model.information?.let { info ->
            Spacer(modifier = Modifier.height(10.dp))
            // Parses the note as HTML in compact mode, so inline styling tags in the string become
            // styled spans. The whole caption is one tap target that calls onInfoClick, with no
            // ripple.
            val spanned = HtmlCompat.fromHtml(info, HtmlCompat.FROM_HTML_MODE_COMPACT)
            IxiText(
                text = spanned,
                modifier = Modifier
                    .fillMaxWidth()
                    .noRippleClickable { onInfoClick?.invoke() },
                color = colorResource(id = IxiTheme.LocalColors.current.blue80),
                style = IxiCaption.regular
            )
        }
    }
}

/**
 * Draws one benefit row, with a 20dp icon loaded from iconUrl next to body text and both aligned
 * to the top.
 */
@Composable
fun BenefitItemCompose(text: String, iconUrl: String) {
    val textColor = colorResource(id = IxiTheme.LocalColors.current.neutral100)

    Row(
        verticalAlignment = Alignment.Top
    ) {
        AsyncImage(
            modifier = Modifier.size(20.dp),
            model = iconUrl,
            contentDescription = null,
            placeholder = null,
            contentScale = ContentScale.Fit
        )

        Spacer(modifier = Modifier.width(8.dp))

        // Benefit text is parsed as HTML too, so benefit strings may carry inline markup. The 2dp
        // top padding shifts the text down against the top-aligned icon.
        IxiText(
            text = text.parseAsHtml(),
            modifier = Modifier.padding(top = 2.dp),
            color = textColor,
            style = IxiBody.regular
        )
    }
}

/**
 * A fixed green pill with white text, shown next to the header only for unclaimed coupons.
 */
@Composable
private fun RecommendedTag() {
    val green = colorResource(id = IxiTheme.LocalColors.current.success50)
    val white = colorResource(id = IxiTheme.LocalColors.current.neutral0)

    Box(
        modifier = Modifier
            .height(16.dp)
            .background(green, shape = RoundedCornerShape(14.dp))
            .padding(horizontal = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        // The 15dp text height fits inside the 16dp box, and 1dp of top padding pushes the label
        // down within it.
        IxiText(
            text = "Recommended",
            modifier = Modifier
                .height(15.dp)
                .padding(top = 1.dp),
            color = white,
            style = IxiLabel.regular
        )
    }
}

/**
 * A small status label with a timer icon. It is a public top-level function, so it can be used
 * outside this file as well.
 */
@Composable
fun ValidityTag(
    text: String,
    isValid: Boolean
) {
    // isValid picks both colors together: true gives neutral90 text on lite5, and false gives
    // white text on danger50.
    val backgroundColor = if (isValid) colorResource(id = IxiTheme.LocalColors.current.lite5)
                          else colorResource(id = IxiTheme.LocalColors.current.danger50)

    val textColor = if (isValid) colorResource(id = IxiTheme.LocalColors.current.neutral90)
                    else colorResource(id = IxiTheme.LocalColors.current.white)

    // Only the bottom corners are rounded, so the tag looks like a tab hanging from the edge above
    // it.
    val shape = RoundedCornerShape(
        topStart = 0.dp,
        topEnd = 0.dp,
        bottomStart = 6.dp,
        bottomEnd = 6.dp
    )

    Box(
        modifier = Modifier
            .background(backgroundColor, shape = shape)
            .padding(horizontal = 8.dp, vertical = 2.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is tinted with the same color as the text, so both change together when
            // validity changes.
            Icon(
                painter = painterResource(R.drawable.ts_ic_timer_clock),
                contentDescription = "Validity",
                modifier = Modifier.size(12.dp),
                tint = textColor
            )
            Spacer(modifier = Modifier.width(4.dp))
            IxiText(
                text = text,
                color = textColor,
                style = IxiLabel.medium
            )
        }
    }
}

// Previews

@Preview(showBackground = true, name = "Claim Mode")
@Composable
private fun FragmentComposablePreview() {
    // Arguments are positional up to the named ones, so their order must match the model's
    // constructor.
    val sampleModel = TravelGuaranteeCouponUiModel(
        "Travel Guarantee Coupon",
        "Valid till 17 Dec, 07:23 pm",
        null,
        "Note: You must claim the coupon within 7 days (from the date of chart preparation) & your new travel date should also be within this period. Read <font color='#0770E4'><u>T&Cs.</u></font>",
        "Claim Coupon",
        null,
        headerText = "Choose Your Guarantee Option",
        labelText = "Recommended",
        benefitList = listOf(
            BenefitItem(
                iconUrl = "",
                text = "Travel coupon worth upto ₹2000"
            ),
            BenefitItem(
                iconUrl = "",
                text = "100% usable on your next train, bus, or flight booking"
            ),
            BenefitItem(
                iconUrl = "",
                text = "Great for your next trip"
            )
        )
    )

    // Unclaimed preview, showing the active tag colors, the recommended tag and an enabled button.
    TravelGuaranteeCouponFragmentUiV2(
        uiModel = sampleModel,
        mode = TravelGuaranteeCouponUiMode.CLAIM_COUPON,
        partner = TrainsSdkConfiguration.Partner.BRADEVIK,
        onClaim = {}
    )
}

@Preview(showBackground = true, name = "Disabled Mode")
@Composable
private fun DisabledFragmentComposablePreview() {
    // Same data as the claim preview apart from the status text. The visible changes come from
    // isClaimed below.
    val sampleModel = TravelGuaranteeCouponUiModel(
        "Travel Guarantee Coupon",
        "Expired",
        null,
        "Note: You must claim the coupon within 7 days (from the date of chart preparation) & your new travel date should also be within this period. Read <font color='#0770E4'><u>T&Cs.</u></font>",
        "Claim Coupon",
        null,
        headerText = "Choose Your Guarantee Option",
        labelText = "Recommended",
        benefitList = listOf(
            BenefitItem(
                iconUrl = "",
                text = "Travel coupon worth upto ₹2000"
            ),
            BenefitItem(
                iconUrl = "",
                text = "100% usable on your next train, bus, or flight booking"
            ),
            BenefitItem(
                iconUrl = "",
                text = "Great for your next trip"
            )
        )
    )

    // With isClaimed set to true, the same content shows the danger-colored tag, no recommended
    // tag and a disabled button.
    TravelGuaranteeCouponFragmentUiV2(
        uiModel = sampleModel,
        isClaimed = true,
        mode = TravelGuaranteeCouponUiMode.CLAIM_COUPON,
        partner = TrainsSdkConfiguration.Partner.BRADEVIK,
        onClaim = {}
    )
}
