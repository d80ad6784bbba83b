/*
 * Compose helpers that draw tooltip popups for the trains UI. Both Tooltip overloads wrap
 * TooltipPopup in a vertically centred Row, give it an empty parent slot and use one padded white
 * footnote text as the popup body. TooltipContent builds a richer body: an optional title row,
 * then either one HTML paragraph or a bulleted list of HTML lines, plus a close icon when a
 * dismiss callback is given. TooltipWithCustomRequester places TooltipContent inside
 * TooltipPopupWithAlignment and wires that popup's dismiss lambda into the close icon. The
 * caller's requesterContent receives a show lambda that opens the popup.
 */
package com.jalrono.sdk.trains.ui.internal.common.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat

import com.jalrono.design.sdk.components.styles.TrainsTypography
import com.jalrono.design.sdk.components.text.composable.TrainsText
import com.jalrono.design.sdk.components.text.composable.WebTextComp
import com.jalrono.design.sdk.theme.TrainsTheme
import com.jalrono.sdk.trains.ui.R

@Composable
internal fun Tooltip(modifier: Modifier, tooltipText: String) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // The parent slot is empty, so the tooltip text is the only content this function
        // supplies.
        TooltipPopup(
            modifier = Modifier,
            parent = {

            },
            tooltip = {
                TrainsText(
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                    text = tooltipText,
                    color = colorResource(TrainsTheme.colors.white100),
                    style = TrainsTypography.footnote1
                )
            }
        )
    }
}

@Composable
internal fun TooltipContent(
    title: String?=null,
    tooltipText: List<String>,
    onDismiss:(() -> Unit)?=null,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 14.dp, vertical = 14.dp)
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // The title row and its 10dp spacer appear only for a non-null, non-empty title, so the !!
        // on the title below cannot throw.
        if (title.isNullOrEmpty().not()){
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TrainsText(
                    text = title!!,
                    style = TrainsTypography.caption1,
                    color = colorResource(TrainsTheme.colors.white100),
                    modifier = Modifier.weight(1f)
                )
                // With a title present, the close icon sits in the title row and is omitted from
                // the body branch below, so at most one icon is drawn.
                if (onDismiss!=null){
                    Icon(
                        painter = painterResource(R.drawable.ts_ic_cross_white),
                        contentDescription = "Close",
                        tint = colorResource(TrainsTheme.colors.white100),
                        modifier = Modifier
                            .size(16.dp)
                            .clickable(onClick = onDismiss)
                    )
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
        }
        // Exactly one entry is shown as a plain paragraph. Any other count, including zero, takes
        // the bulleted branch, and an empty list draws no bullets. For example, ["a"] gives a
        // paragraph and ["a","b"] gives two bullets.
        if (tooltipText.size == 1){
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(end = if (title.isNullOrEmpty()) 0.dp else 24.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ){
                // The text is parsed as HTML in compact mode and tinted white80, whereas bulleted
                // lines use white100.
                WebTextComp(
                    htmlText = HtmlCompat.fromHtml(tooltipText.first(), HtmlCompat.FROM_HTML_MODE_COMPACT),
                    color = colorResource(TrainsTheme.colors.white80),
                    style = TrainsTypography.footnote1
                )
            }
        }
        else{
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // weight(1f) lets the list take the leftover width, so the optional 8dp spacer and
                // 16dp icon keep their size at the end of the row.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .wrapContentHeight()
                ) {

                    // Each item gets 5dp of bottom padding except the last. With three items,
                    // indices 0 and 1 get 5dp and index 2 gets none.
                    tooltipText.forEachIndexed { index , text ->

                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .padding(bottom = if (index == tooltipText.lastIndex) 0.dp else 5.dp),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // The bullet glyph is padded with spaces and shifted 2dp down.
                            TrainsText(
                                modifier = Modifier.padding(top = 2.dp),
                                text = "  \u2022   ",
                                color = colorResource(TrainsTheme.colors.white100),
                                style = TrainsTypography.footnote1
                            )
                            WebTextComp(
                                htmlText = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT),
                                modifier = Modifier.weight(1f),
                                color = colorResource(TrainsTheme.colors.white100),
                                style = TrainsTypography.footnote1
                            )
                        }
                    }
                }
                // This icon appears only when there is no title. A single-entry body without a
                // title therefore shows no close icon.
                if (onDismiss!=null && title.isNullOrEmpty())
                {
                    Spacer(
                        modifier = Modifier.width(8.dp)
                    )
                    Icon(
                        painter = painterResource(R.drawable.ts_ic_cross_white),
                        contentDescription = "Close",
                        tint = colorResource(TrainsTheme.colors.white100),
                        modifier = Modifier
                            .size(16.dp)
                            .clickable(onClick = onDismiss)
                    )
                }


            }
        }



    }
}

@Composable
internal fun TooltipWithCustomRequester(
    modifier: Modifier = Modifier,
    title: String? = null,
    tooltipText: List<String>,
    cornerRadius: Int = 6,
    dismissOnTap: Boolean = true,
    offset: Dp = 24.dp,
    onShow: (() -> Unit)? = null,
    onHide: (() -> Unit)? = null,
    requesterContent: @Composable (show: () -> Unit) -> Unit
) {
    // cornerRadius is converted to dp for the popup shape, so the default of 6 gives 6dp corners.
    // The offset is passed as parentContentOffset.
    TooltipPopupWithAlignment(
        modifier = modifier,
        dismissOnTap = dismissOnTap,
        parentContentOffset = offset,
        onShow = onShow,
        onHide = onHide,
        tooltip = { internalDismiss ->
            TooltipContent(
                title = title,
                tooltipText = tooltipText,
                onDismiss = internalDismiss
            )
        },
        shape = RoundedCornerShape(cornerRadius.dp),
        content = requesterContent
    )
}

/**
 * This overload is picked when cornerRadius or the modifier is left out. It matches the first
 * overload except that the popup shape is a RoundedCornerShape with default 4dp corners.
 */
@Composable
internal fun Tooltip(modifier: Modifier = Modifier, tooltipText: String, cornerRadius: Int = 4) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        TooltipPopup(
            modifier = Modifier,
            parent = {},
            tooltip = {
                TrainsText(
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                    text = tooltipText,
                    color = colorResource(TrainsTheme.colors.white100),
                    style = TrainsTypography.footnote1
                )
            },
            shape = RoundedCornerShape(cornerRadius.dp)
        )
    }
}
