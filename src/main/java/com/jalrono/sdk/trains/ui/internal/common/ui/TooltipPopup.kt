/*
 * Compose helpers drawing a tooltip bubble in TrainsTheme.colors.tooltipBackground. TooltipPopup
 * puts the bubble in the normal layout flow under the parent content, while
 * TooltipPopupWithAlignment keeps a visible flag, hands show and dismiss lambdas to its slots, and
 * draws the bubble in a Popup above other content only while that flag is set.
 */
package com.jalrono.sdk.trains.ui.internal.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.jalrono.design.sdk.theme.TrainsTheme

/** The parent content with the tooltip bubble (dark, in the given shape) under it. */
@Composable
internal fun TooltipPopup(
    modifier: Modifier = Modifier,
    parent: @Composable () -> Unit,
    tooltip: @Composable () -> Unit,
    shape: Shape = RoundedCornerShape(4.dp),
) {
    Column(modifier = modifier) {
        parent()
        Box(modifier = Modifier.background(colorResource(TrainsTheme.colors.tooltipBackground), shape)) {
            tooltip()
        }
    }
}

/**
 * The requester content, given a show lambda; once shown, the tooltip bubble pops up
 * parentContentOffset below it, with a dismiss lambda. With dismissOnTap a tap outside hides it.
 */
@Composable
internal fun TooltipPopupWithAlignment(
    modifier: Modifier = Modifier,
    dismissOnTap: Boolean = true,
    parentContentOffset: Dp = 24.dp,
    onShow: (() -> Unit)? = null,
    onHide: (() -> Unit)? = null,
    tooltip: @Composable (dismiss: () -> Unit) -> Unit,
    shape: Shape = RoundedCornerShape(4.dp),
    content: @Composable (show: () -> Unit) -> Unit,
) {
    var visible by remember { mutableStateOf(false) }
    // The visible check makes hide idempotent: onHide fires once per shown tooltip even if the
    // dismiss lambda and an outside tap both arrive.
    val hide = {
        if (visible) {
            visible = false
            onHide?.invoke()
        }
    }
    // Converted to pixels with the current density, e.g. 24.dp at density 2.0 becomes 48 px; the
    // Popup sits that far down from the top of the Box, not from the bottom of content.
    val offset = with(LocalDensity.current) { parentContentOffset.roundToPx() }
    Box(modifier = modifier) {
        content {
            // Calling show while already visible does nothing, so onShow runs once per appearance.
            if (!visible) {
                visible = true
                onShow?.invoke()
            }
        }
        if (visible) {
            // With dismissOnTap false the popup is not focusable and dismiss requests are ignored,
            // so only the dismiss lambda given to tooltip hides it.
            Popup(
                alignment = Alignment.TopStart,
                offset = IntOffset(0, offset),
                onDismissRequest = { if (dismissOnTap) hide() },
                properties = PopupProperties(focusable = dismissOnTap),
            ) {
                Box(modifier = Modifier.background(colorResource(TrainsTheme.colors.tooltipBackground), shape)) {
                    tooltip(hide)
                }
            }
        }
    }
}
