package com.jalrono.design.sdk.components.chips

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Size of a chip: its padding and text size. */
enum class ChipSize(val horizontalPadding: Dp, val verticalPadding: Dp, val fontSize: TextUnit) {
    Medium(8.dp, 4.dp, 12.sp)
}
