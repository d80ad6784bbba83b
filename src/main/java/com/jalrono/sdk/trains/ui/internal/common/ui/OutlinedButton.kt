/*
 * Wraps the design system's outlined button with fixed styling: light background, brand-colored
 * text and border, capsule shape, and a start and end drawable configuration. The caller supplies
 * the text and may change the size (Large by default), the enabled state (true) and the click
 * handler, which does nothing by default.
 */
package com.jalrono.sdk.trains.ui.internal.common.ui

import androidx.compose.runtime.Composable
import com.jalrono.design.sdk.components.buttons.composable.IxiOutlinedButton
import com.jalrono.design.sdk.components.buttons.styles.IxiButtonColors
import com.jalrono.design.sdk.components.buttons.styles.IxiButtonSize
import com.jalrono.design.sdk.components.common.DrawableConfig
import com.jalrono.design.sdk.components.common.StartDrawable
import com.jalrono.design.sdk.components.common.EndDrawable
import com.jalrono.design.sdk.components.styles.IxiShape
import com.jalrono.design.sdk.theme.IxiTheme

@Composable
fun FullWidthOutlinedButton(
    text: String,
    style: IxiButtonSize = IxiButtonSize.Large,
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {

    val theme = IxiTheme
    IxiOutlinedButton(
        text = text,
        colors = IxiButtonColors(
            backgroundColor = theme.colors.backgroundLight,
            textColor = theme.colors.brandPrimary,
            borderColor = theme.colors.brandPrimary,
        ),
        shape = IxiShape.Capsule,
        style = style,
        width = -1,
        contentPadding = DrawableConfig(
            StartDrawable,
            EndDrawable
        ),
        enabled = enabled,
        onClick = onClick
    )
}
