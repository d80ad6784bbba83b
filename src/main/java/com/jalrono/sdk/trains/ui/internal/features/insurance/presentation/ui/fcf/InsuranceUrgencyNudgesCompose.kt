/*
 * Draws a one-row insurance nudge banner with an icon, an HTML-formatted message and a
 * call-to-action button. Everything shown comes from the passed InsuranceUrgencyNudgesUiModel, and
 * the composable keeps no state of its own. A button click only invokes the matching callback, so
 * the caller must supply a model with the new state before the button's behaviour and style
 * switch. The preview builds a sample model in the applied state and renders it with empty
 * callbacks.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf

import android.annotation.SuppressLint

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat

import com.jalrono.design.sdk.components.buttons.composable.ButtonComponent
import com.jalrono.design.sdk.components.buttons.styles.ButtonStyle
import com.jalrono.design.sdk.components.buttons.styles.ButtonType
import com.jalrono.design.sdk.components.imageutils.AsyncImage
import com.jalrono.design.sdk.components.styles.InputSize
import com.jalrono.design.sdk.components.styles.textColorBlack
import com.jalrono.design.sdk.components.text.composable.TextViewComposable
import com.jalrono.design.sdk.theme.designTheme
import com.jalrono.sdk.trains.ui.internal.common.ui.shimmerBrush
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceUrgencyNudgeNoSelectedUiVariant

@Composable
@SuppressLint("FunctionName")
internal fun InsuranceUrgencyNudgesCompose(
    data: InsuranceUrgencyNudgesUiModel,
    onAppliedClick: () -> Unit,
    onRemoveClicked: () -> Unit,
) {
    // Two backgrounds are layered before padding, so both cover the whole row including its padded
    // edges. The first is a horizontal gradient between two theme tag colours, with only the top
    // corners rounded at 15dp. The second is a shimmer brush drawn over it in a 12dp fully rounded
    // shape.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Brush.horizontalGradient(
                    colors = listOf(colorResource(designTheme.colors.tagColors.tagSecondary.bgPrimary), colorResource(designTheme.colors.tagColors.tagPrimary.border)),
                ),
                shape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)
            )
            .background(shimmerBrush(showShimmer = true, isGradient = true), shape = RoundedCornerShape(12.dp))
            .wrapContentHeight()
            .padding(horizontal = 15.dp, vertical = 13.dp)
    ) {
        // The icon is fixed at 24dp and scaled to fit inside that box, with no placeholder or
        // error image passed.
        AsyncImage(
            modifier = Modifier.size(24.dp),
            imageUrl = data.iconUrl,
            placeholder = null,
            error = null,
            contentScale = ContentScale.Fit
        )
        Spacer(modifier = Modifier.width(10.dp))
        // Compact HTML parsing turns inline tags such as font colour spans into styled text.
        // Weight 1f lets the text take the space left after the icon, the fixed spacer and the
        // button, so long messages wrap instead of pushing the button out of the row.
        TextViewComposable(
            text = HtmlCompat.fromHtml(data.description, HtmlCompat.FROM_HTML_MODE_COMPACT),
            modifier = Modifier.weight(1f),
            textColor = colorResource(designTheme.colors.textColor.textDarkPrimary),
            textStyle = textColorBlack.cp14Medium
        )
        // This spacer and the text split the leftover width 0.2 to 1. With 240dp left over, the
        // text gets 200dp and this gap gets 40dp.
        Spacer(modifier = Modifier.weight(0.2f))
        // In the applied state the button removes the insurance; otherwise it applies it.
        when (data.insuranceUrgencyNudgeState) {
            // Only the applied state passes the primaryFilled style, so the remove button looks
            // different from the apply button. Both buttons show the same ctaText.
            InsuranceUrgencyNudgeState.APPLIED -> {
                ButtonComponent(
                    text = data.ctaText,
                    buttonStyle = ButtonStyle.primaryFilled(),
                    inputSize = InputSize.LARGE,
                    buttonType = ButtonType.SECONDARY,
                    onClick = { onRemoveClicked.invoke() },
                    isLoading = false
                )
            }
            // With no buttonStyle argument, this button uses ButtonComponent's default style.
            InsuranceUrgencyNudgeState.NOT_APPLIED -> {
                // isLoading is always false here, so neither button ever shows a loading state.
                ButtonComponent(
                    text = data.ctaText,
                    inputSize = InputSize.LARGE,
                    buttonType = ButtonType.SECONDARY,
                    onClick = { onAppliedClick.invoke() },
                    isLoading = false
                )
            }
        }
    }
}

/**
 * The preview uses the applied state, so it shows the filled button wired to the remove callback.
 */
@CustomPreview
@Composable
internal fun InsuranceUrgencyNudgesComposePreview() {
    val data = InsuranceUrgencyNudgesUiModel(
        iconUrl = "https://images.example/image/upload/trains/trains/6a964063712270927df2d6780c13eeb2-wbure.png",
        description = "<html>You’ve saved <font color=\"#FFDF00\">₹1500</font> till now with Free Cancellation! , till now with Free Cancellation! , till now with Free Cancellation!</html>\n",
        popUpDescription = "You’ve saved ₹1500 till now with Free Cancellation!",
        ctaText = "Continue",
        insuranceUrgencyNudgeState = InsuranceUrgencyNudgeState.APPLIED,
        uiVariantOfNoSelectedNudge = InsuranceUrgencyNudgeNoSelectedUiVariant.NONE
    )
    InsuranceUrgencyNudgesCompose(
        data = data,
        onAppliedClick = { },
        onRemoveClicked = { }
    )
}
