package com.jalrono.design.sdk.components.buttons.styles

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Shape of the filled composable button: its corner radius. */
class PrimaryButtonStyle(val cornerRadius: Dp) {
    companion object {
        fun defaultStyle(): PrimaryButtonStyle = PrimaryButtonStyle(8.dp)
    }
}

/** Shape of the outlined composable button: its corner radius and outline width. */
class SecondaryButtonStyle(val cornerRadius: Dp, val borderWidth: Dp) {
    companion object {
        fun defaultStyle(): SecondaryButtonStyle = SecondaryButtonStyle(8.dp, 1.dp)
    }
}
