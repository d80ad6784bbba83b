/*
 * Renders a bottom sheet that lists several insurance offers inside one bordered list. The list
 * sits under a centred title with a close icon, and an opt-in button and a disclaimer follow it.
 * MultipleInsuranceInfoComposable reads the per-offer rows from args and the shared texts from
 * staticContent. It passes each row's bottom-sheet content and insurance type to
 * InsuranceInfoItemView. Neither composable keeps state; every user action leaves through the
 * three callbacks, and the know-more link reports the type of the row it belongs to.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.multipleinsuranceinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.jalrono.design.sdk.components.buttons.composable.PrimaryButton
import com.jalrono.design.sdk.components.buttons.styles.ButtonSize
import com.jalrono.design.sdk.components.imageutils.IxiImage
import com.jalrono.design.sdk.components.styles.IxiColor
import com.jalrono.design.sdk.components.text.composable.Text
import com.jalrono.design.sdk.theme.IxiTheme
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceHomePageContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceHomePageContent.InsuranceHomePageBottomSheetContent
import com.jalrono.sdk.trains.ui.R
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.HomePageBottomSheet
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceContent

/**
 * Lays out the sheet top to bottom in the order title bar, offer list, button and disclaimer.
 * args.items decides how many rows appear. An empty list draws only the list's border, so the
 * title, button and disclaimer still show.
 */
@Composable
internal fun MultipleInsuranceInfoComposable(
    args: MultipleInsuranceInfoBottomSheetData,
    staticContent: HomePageBottomSheet,
    onOptNowClicked: () -> Unit,
    onKnowMoreClicked: (SelectedInsuranceType) -> Unit,
    onCloseClicked: () -> Unit
) {
    val ixiColors = IxiTheme.colors
    // The white background and the 20dp horizontal padding apply to every child, so the list
    // border and the full-width button both stop 20dp from the sheet edges.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.White)
            .padding(horizontal = 20.dp)
            .wrapContentHeight()
    ) {
        // top bar
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp)
        ) {
            // The title and the close icon overlap in the same Box. The 24dp side padding keeps
            // the centred text clear of the icon in the top-end corner.
            Text(
                text = staticContent.bottomSheetTitle,
                style = IxiTheme.typography.subtitleBold,
                modifier = Modifier.fillMaxWidth(1f).padding(horizontal = 24.dp),
                color = colorResource(ixiColors.textPrimary),
                textAlign = TextAlign.Center
            )
            // This is declared after the title, so it is drawn on top of it. A tap only calls
            // onCloseClicked, and dismissing the sheet is left to the caller.
            Image(
                painter = painterResource(R.drawable.ts_ic_cross_black),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 4.dp, end = 4.dp)
                    .clickable { onCloseClicked() }
            )
        }

        // One 1dp border with 15dp rounded corners wraps all rows. spacedBy(0.dp) keeps the rows
        // flush, so only the dividers below separate them.
        LazyColumn(
            modifier = Modifier
                .border(
                    width = 1.dp,
                    color = colorResource(ixiColors.bgTertiary),
                    shape = RoundedCornerShape(15.dp)
                )
                .wrapContentHeight(),
            verticalArrangement = Arrangement.spacedBy(0.dp)
        ) {
            // Builds rows by count and reads each one back by index, so row i always shows
            // args.items[i] and carries that item's insuranceType.
            items(
                args.items.size,
                itemContent = { index ->
                    val item = args.items[index]
                    InsuranceInfoItemView(
                        item = item.data.bottomSheetContent,
                        type = item.insuranceType,
                        onKnowMoreClicked = onKnowMoreClicked
                    )
                    if (index < args.items.size - 1) {
                        // A divider is drawn only when index is below size - 1. With two items,
                        // row 0 gets a divider and row 1 does not, so no line runs along the
                        // list's bottom border.
                        HorizontalDivider(
                            thickness = 1.dp,
                            color = colorResource(ixiColors.bgTertiary)
                        )
                    }
                }
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // This stretches to full width under the list. onOptNowClicked takes no argument, so the
        // opt-in is not tied to any single row.
        PrimaryButton(
            text = staticContent.bottomSheetCTA,
            onClick = onOptNowClicked,
            style = ButtonSize.Large,
            colorScheme = IxiColor.Primary,
            fullWidth = true
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The disclaimer is centred under the button in the smaller secondary-coloured style.
        Text(
            text = staticContent.bottomSheetDisclaimarText,
            style = IxiTheme.typography.small,
            color = colorResource(ixiColors.textSecondary),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Draws one offer row with a logo, heading, description, a tappable terms line and a tinted alert
 * box, all left-aligned. type is used only to tag the know-more callback.
 */
@Composable
internal fun InsuranceInfoItemView(
    item: InsuranceHomePageBottomSheetContent,
    type: SelectedInsuranceType,
    onKnowMoreClicked: (SelectedInsuranceType) -> Unit
) {
    val ixiColors = IxiTheme.colors
    // The clip comes before the padding, so the 8dp rounded clip applies at the row's outer edge.
    // The 16dp padding then insets the content inside it.
    Column(
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .padding(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The logo slot is fixed at 30dp tall. The URL goes straight to IxiImage with FillWidth as
        // the scale mode.
        IxiImage(
            modifier = Modifier.height(30.dp),
            url = item.logoUrl,
            contentScale = ContentScale.FillWidth
        )
        Text(
            text = item.headingText,
            style = IxiTheme.typography.bodyBold,
            color = colorResource(ixiColors.textPrimary)
        )
        Text(
            text = item.descriptionText,
            style = IxiTheme.typography.small,
            color = colorResource(ixiColors.textSecondary)
        )
        Spacer(modifier = Modifier.height(8.dp))
        // This terms line, styled in the primary CTA colour, is the only clickable part of the
        // row.
        Text(
            text = item.tncText,
            style = IxiTheme.typography.smallBold,
            color = colorResource(ixiColors.ctaPrimary),
            modifier = Modifier.clickable {
                // This passes this row's own type, so the caller can tell which offer's details
                // were asked for.
                onKnowMoreClicked(type)
            }
        )
        Spacer(modifier = Modifier.height(10.dp))
        // The border and the background use the same 8dp shape, so the fill and the outline follow
        // the same rounded corners. The 10dp padding keeps the alert text off both.
        Box(
            modifier = Modifier.fillMaxWidth()
                .border(width = 1.dp, color = colorResource(ixiColors.bgSecondary), shape = RoundedCornerShape(8.dp))
                .background(color = colorResource(ixiColors.ctaAccent), shape = RoundedCornerShape(8.dp))
                .padding(10.dp)
        ) {
            Text(
                text = item.inlineAlertText,
                style = IxiTheme.typography.xSmallBold,
                color = colorResource(ixiColors.textPrimary)
            )
        }
    }
}

/**
 * This builds two sample rows, both typed TRAVEL_GUARANTEE, with no-op callbacks. It only shows
 * the layout: the divider between the rows, the shared title and button, and the disclaimer.
 */
@Composable
@Preview(name = "Multiple Insurance Info Preview")
internal fun PreviewMultipleInsuranceInfoComposable() {
    MultipleInsuranceInfoComposable(
        args = MultipleInsuranceInfoBottomSheetData(
            listOf(
                MultipleInsuranceBottomsheetItem(
                    insuranceType = SelectedInsuranceType.TRAVEL_GUARANTEE,
                    data = InsuranceHomePageContent(
                        bottomSheetContent = InsuranceHomePageBottomSheetContent(
                            logoUrl = "",
                            headingText = "Get Up to 3X Refund",
                            descriptionText = "If your ticket remains fully waitlisted",
                            tncText = "Know More",
                            inlineAlertText = "Default selected for eligible waitlisted tickets"
                        )
                    )
                ),
                MultipleInsuranceBottomsheetItem(
                    insuranceType = SelectedInsuranceType.TRAVEL_GUARANTEE,
                    data = InsuranceHomePageContent(
                        bottomSheetContent = InsuranceHomePageBottomSheetContent(
                            logoUrl = "",
                            headingText = "Get Free Cancellation & Booking Modification",
                            descriptionText = "Full train fare refund or free booking modification",
                            tncText = "Know More",
                            inlineAlertText = "Default selected if Travel Guarantee is not available"
                        )
                    )
                )
            ),
            multipleInsuranceContent = MultipleInsuranceContent()
        ),
        staticContent = HomePageBottomSheet(
            bottomSheetTitle = "Opt for Travel Guarantee or Free Cancellation",
            bottomSheetCTA = "Opt Now",
            bottomSheetDisclaimarText = "Once you opt in, your choice will automatically be applied to your booking. Charges apply."
        ),
        onOptNowClicked = {},
        onKnowMoreClicked = {},
        onCloseClicked = {}
    )
}
