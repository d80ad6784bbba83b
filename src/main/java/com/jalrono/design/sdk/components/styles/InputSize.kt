package com.jalrono.design.sdk.components.styles

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Heights of the design system's inputs and buttons. */
enum class InputSize(val height: Dp) {
    SMALL(32.dp),
    MEDIUM(40.dp),
    LARGE(48.dp),
}
