/*
 * Shows a modal confirmation dialog built entirely from a ConfirmationPopupData: an optional
 * heading row with a close icon, one row per benefit item, and up to two action buttons. Nothing
 * is decided here; the caller gets three callbacks. The close icon calls onDismissRequest, the
 * filled button calls onRequestRefundButtonClicked and the outlined button calls
 * onClaimButtonClicked. Each optional section is drawn only when its text is non-null. The filled
 * button is a classic Android view hosted through AndroidView, while everything else is Compose.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.jalrono.design.sdk.components.buttons.IxiPrimaryButton
import com.jalrono.design.sdk.components.styles.ElevatedCardTextStyle
import com.jalrono.design.sdk.components.text.composable.IxiTextView
import com.jalrono.design.sdk.theme.IxiTheme
import com.jalrono.sdk.trains.ui.NoCoverageGenerated
import com.jalrono.sdk.trains.ui.R
import com.jalrono.sdk.trains.ui.api.features.travelguarantee.model.BenefitItem
import com.jalrono.sdk.trains.ui.api.features.travelguarantee.model.ConfirmationPopupData
import com.jalrono.sdk.trains.ui.internal.common.ui.FullWidthOutlinedButton

/**
 * Keeps no state of its own beyond one remembered height, so every visible change comes from a new
 * confirmationPopupData or new callbacks passed by the caller.
 */
@NoCoverageGenerated
@Composable
fun ConfirmationDialogCompose(
    confirmationPopupData: ConfirmationPopupData,
    onDismissRequest: () -> Unit,
    onRequestRefundButtonClicked: () -> Unit,
    onClaimButtonClicked: () -> Unit,
) {
    val theme = IxiTheme

    // The dialog itself ignores dismiss requests; only the close icon dismisses it.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            dismissOnClickOutside = true,
            dismissOnBackPress = true
        ),
    ) {
        // With usePlatformDefaultWidth turned off, the dialog would otherwise span the whole
        // window; the 12dp horizontal padding keeps a margin on each side of the card.
        Card(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .padding(horizontal = 12.dp, vertical = 0.dp),
            shape = RoundedCornerShape(10.dp),
        ) {

            // Holds the Column's last measured height in pixels and starts at 0 before the first
            // layout pass.
            var cardHeight by remember { mutableIntStateOf(0) }

            // Modifier order matters here: background comes before padding, so the colour fills
            // the padded area, and animateContentSize smooths height changes when sections appear
            // or disappear. onSizeChanged comes after the 15dp/20dp padding, so the reported
            // height excludes the 40dp of vertical padding.
            Column(
                modifier = Modifier
                    .background(
                        color = colorResource(theme.colors.backgroundPrimary),
                        shape = RoundedCornerShape(10.dp),
                    )
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .animateContentSize()
                    .padding(15.dp, 20.dp)
                    .onSizeChanged { cardHeight = it.height },
            ) {
                // When heading is null, the whole row is skipped, including the close icon, so the
                // dialog then shows no close control.
                confirmationPopupData.heading?.let {
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        // Weight 1f lets the heading take all width left over after the 24dp icon,
                        // so long headings wrap instead of pushing the icon off the card.
                        IxiTextView(
                            modifier = Modifier.weight(1f).padding(end = 15.dp),
                            text = it,
                            color = colorResource(theme.colors.textPrimary),
                            textStyle = ElevatedCardTextStyle.getHeadingStyle(),
                        )
                        Image(
                            painter = painterResource(R.drawable.ts_ic_clear),
                            contentDescription = null,
                            modifier = Modifier
                                .size(24.dp)
                                .clickable { onDismissRequest() }
                        )
                    }
                }

                // Always added, even without a heading, so the benefit list keeps a 15dp top gap.
                Spacer(modifier = Modifier.height(15.dp))

                // Each benefit is followed by a 4dp gap, including the last one; an empty list
                // draws nothing here.
                confirmationPopupData.benefitItem.forEach({
                    BenefitItemCompose(
                        iconUrl = it.iconUrl,
                        text = it.text
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                })

                confirmationPopupData.positiveButtonText?.let {
                    Spacer(modifier = Modifier.height(15.dp))
                    // The factory runs once, when the view is first created. The update block runs
                    // on each recomposition, re-applying the text and replacing the click
                    // listener, so the most recent callback is the one invoked.
                    AndroidView(
                        factory = { context ->
                            IxiPrimaryButton(context).apply {
                                // Reads the text from the data object rather than the let
                                // parameter; both hold the same non-null value at this point.
                                setText(confirmationPopupData.positiveButtonText)
                                setSize(com.jalrono.design.sdk.components.buttons.styles.ButtonSizes.Large)
                                setColor(com.jalrono.design.sdk.components.styles.ButtonColors.Primary)
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        update = { view ->
                            view.setText(confirmationPopupData.positiveButtonText)
                            view.setOnClickListener {
                                onRequestRefundButtonClicked()
                            }
                        }
                    )
                }

                // Added whether or not either button is shown, so the card always ends with at
                // least 12dp below the last content.
                Spacer(modifier = Modifier.height(12.dp))

                // The outlined button appears only when negativeButtonText is non-null, and it is
                // independent of the filled button, so either one can appear alone.
                confirmationPopupData.negativeButtonText?.let {
                    FullWidthOutlinedButton(
                        text = confirmationPopupData.negativeButtonText,
                        onClick = { onClaimButtonClicked() },
                    )
                }
            }
        }
    }
}

/**
 * Renders the dialog in the IDE preview with sample data and no-op callbacks, so clicking the
 * close icon or either button does nothing.
 */
@Preview
@Composable
fun ConfirmationDialogComposePreview() {

    val benefitItems = listOf(
        BenefitItem(
            iconUrl = "",
            text = "Refund of ₹690 Travel Guarantee charges",
        ),
        BenefitItem(
            iconUrl = "https://cdn.example/img/icons/e41d4f3f1a628dc05d75f63e927c1161.png",
            text = "You'll lose up to ₹2000 of your coupon amount",
        ),
        BenefitItem(
            iconUrl = "",
            text = "No eligibility for up to 2X refunds later",
        ),
    )

    // Fills every optional field, so the preview shows the heading, the close icon, three benefit
    // rows and both buttons.
    val confirmationPopupData = ConfirmationPopupData(
        heading = "Are you sure you want a refund of your Travel Guarantee charges?",
        benefitItem = benefitItems,
        positiveButtonText = "Yes, Refund ₹690",
        negativeButtonText = "No, Claim Coupon up to ₹2000"
    )

    ConfirmationDialogCompose(
        confirmationPopupData = confirmationPopupData,
        onDismissRequest = {},
        onRequestRefundButtonClicked = {},
        onClaimButtonClicked = {}
    )
}
