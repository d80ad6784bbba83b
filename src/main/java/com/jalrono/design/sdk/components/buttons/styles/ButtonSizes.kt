package com.jalrono.design.sdk.components.buttons.styles

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Sizes of the view-based buttons: height in dp and text size in sp. */
enum class ButtonSizes(val heightDp: Int, val textSizeSp: Float) {
    Small(32, 12f),
    Medium(40, 14f),
    Large(48, 16f)
}

/** Sizes of the composable buttons. */
enum class IxiButtonSize(val height: Dp) {
    Medium(40.dp),
    Large(48.dp)
}

/** Colour resources of a composable button: fill, text and border. */
data class IxiButtonColors(
    val backgroundColor: Int,
    val textColor: Int,
    val borderColor: Int,
)
