/*
 * Draws a check box with 4 dp rounded corners, taking its border and fill colours from the colour
 * resources in RoundedCheckViewStyle; when selected it shows a white tick on the selected colour,
 * and when not selected it shows only an outline.
 */
package com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Colours and icon of a RoundedCheckView. */
internal data class RoundedCheckViewStyle(
    @DrawableRes val iconResId: Int,
    @ColorRes val selectColorId: Int,
    @ColorRes val unselectedColorId: Int,
    @ColorRes val textColorId: Int
)

/** A rounded check box: filled with a tick when selected, outlined when not. */
@Composable
internal fun RoundedCheckView(
    selected: Boolean,
    modifier: Modifier = Modifier,
    paddingStart: Dp = 0.dp,
    paddingEnd: Dp = 0.dp,
    style: RoundedCheckViewStyle
) {
    /**
     * One shape is passed to both border and background, so the fill stays inside the same rounded
     * outline.
     */
    val shape = RoundedCornerShape(4.dp)
    /**
     * The start and end padding comes before border and background in the chain, so it sits
     * outside the outline. The 1 dp border takes the selected colour when selected and the
     * unselected colour otherwise, and the fill is transparent when not selected.
     */
    Box(
        modifier = modifier
            .padding(start = paddingStart, end = paddingEnd)
            .border(1.dp, colorResource(if (selected) style.selectColorId else style.unselectedColorId), shape)
            .background(if (selected) colorResource(style.selectColorId) else Color.Transparent, shape),
        contentAlignment = Alignment.Center
    ) {
        // The tick is a Unicode check mark drawn as white text and centred by the Box. An
        // unselected box has no content, so its size comes only from the modifier and padding.
        if (selected) Text(text = "\u2713", color = Color.White)
    }
}
