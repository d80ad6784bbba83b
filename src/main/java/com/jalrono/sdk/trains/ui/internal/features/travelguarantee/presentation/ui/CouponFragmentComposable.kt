/*
 * Renders a coupon panel as a column: a full-width header text, then a coupon section only in
 * CLAIMED mode, then optional HTML information text. The coupon section needs non-null coupon data
 * and shows the coupon card with a copy action, plus an outlined button when the coupon is usable
 * and button text exists. All callbacks are optional, so a null one turns its tap into a no-op.
 * The partner value is passed to the coupon card and picks the color of the information text.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat

import androidx.compose.ui.res.colorResource
import com.jalrono.design.sdk.components.styles.IxiHeading
import com.jalrono.design.sdk.components.switchcomponent.composable.noRippleClickable
import com.jalrono.design.sdk.components.text.composable.HtmlText
import com.jalrono.design.sdk.components.text.composable.IxiText
import com.jalrono.design.sdk.theme.IxiTheme
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.ProductType
import com.jalrono.sdk.trains.ui.R
import com.jalrono.sdk.trains.ui.api.config.TrainsSdkConfiguration
import com.jalrono.sdk.trains.ui.api.features.travelguarantee.model.CouponUiData
import com.jalrono.sdk.trains.ui.internal.common.ui.FullWidthOutlinedButton
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.interactions.CouponState
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.widgets.CouponComposable

@Composable
internal fun CouponFragmentComposable(
    uiModel: CouponUiModel,
    onButtonClick: (() -> Unit)? = null,
    onInfoClick: (() -> Unit)? = null,
    onCouponCopy: ((String) -> Unit)? = null,
    partner: TrainsSdkConfiguration.Partner = TrainsSdkConfiguration.Partner.JALRONO,
) {
    Column {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The header is the row's only child and its only weighted one, so it takes the whole
            // row width.
            IxiText(
                text = uiModel.headerText,
                modifier = Modifier.weight(2f).fillMaxWidth(),
                color = colorResource(IxiTheme.colors.textPrimary),
                style = IxiHeading.bold,
            )
        }

        Spacer(Modifier.height(12.dp))

        // Any mode other than CLAIMED draws nothing here, but the header and the information text
        // still render.
        when (uiModel.mode) {
            CouponState.CLAIMED -> {
                // In CLAIMED mode with null couponUiData, the coupon section is skipped silently.
                uiModel.couponUiData?.let { couponData ->
                    CouponComposable(
                        couponStatus = couponData.timer,
                        couponCode = couponData.couponCode,
                        description = couponData.information,
                        valueText = couponData.offerText,
                        isActive = couponData.isUsable,
                        iconUrl = couponData.iconUrl,
                        iconRes = R.drawable.ts_content_copy,
                        onCopyClick = remember(onCouponCopy, couponData) {
                            {
                                // The handler is remembered per callback and coupon data, so it
                                // always copies the current couponCode and is rebuilt only when
                                // either changes.
                                onCouponCopy?.invoke(
                                    couponData.couponCode,
                                )
                            }
                        },
                        partner = partner,
                    )
                    // The same isUsable flag is passed as showIcon above, so an unusable coupon
                    // gets no spacer and no button.
                    if (couponData.isUsable) {
                        Spacer(Modifier.height(12.dp))
                        // With usable data but null buttonText, only the 12dp spacer is added.
                        if (uiModel.buttonText != null) {
                            FullWidthOutlinedButton(
                                uiModel.buttonText,
                                onClick = remember(onButtonClick) {
                                    { onButtonClick?.invoke() }
                                },
                            )
                        }
                    }
                }
            }
            else -> Unit
        }

        // This section ignores the mode and appears whenever information is non-null.
        uiModel.information?.let { information ->
            Spacer(Modifier.height(12.dp))
            // Flag 0 is legacy HTML mode, with no image getter or tag handler. The whole text uses
            // one remembered click handler.
            HtmlText(
                htmlSpanned = HtmlCompat.fromHtml(information, 0, null, null),
                modifier = Modifier.fillMaxWidth().noRippleClickable(
                    remember(onInfoClick) {
                        { onInfoClick?.invoke() }
                    },
                ),
                color = if (partner == TrainsSdkConfiguration.Partner.BRADEVIK) {
                    // BRADEVIK gets this color, and every other partner, including the default
                    // JALRONO, gets the one below.
                    colorResource(IxiTheme.colors.brandPrimary)
                } else {
                    colorResource(IxiTheme.colors.textSecondary)
                },
            )
        }
    }
}

@Preview
@Composable
fun CouponFragmentComposablePreview() {
    val couponData = CouponUiData(
        productType = ProductType.TRAIN,
        couponCode = "IXISUPER",
        information = "Use this coupon to get 10% off on your next booking.",
        timer = "Expires in 23:59:59",
        offerText = "10% OFF",
        iconUrl = "https://example.com/icon.png",
        isUsable = true,
    )

    // A CLAIMED mode with usable data and button text makes every section render: header, coupon,
    // button and information.
    val model = CouponUiModel(
        mode = CouponState.CLAIMED,
        headerText = "You have an unclaimed coupon!",
        information = "Terms and conditions apply. <a href=\"#\">Learn more</a>",
        buttonText = "Book Now",
        couponUiData = couponData,
    )

    // Empty callbacks keep every tap inert, and partner falls back to JALRONO.
    CouponFragmentComposable(
        uiModel = model,
        onButtonClick = { },
        onInfoClick = { },
        onCouponCopy = { },
    )
}
