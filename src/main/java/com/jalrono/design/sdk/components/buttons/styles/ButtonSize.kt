/*
 * Composable button heights; Medium and Regular both measure 40 dp.
 */
package com.jalrono.design.sdk.components.buttons.styles

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

enum class ButtonSize(val height: Dp) {
    Large(48.dp),
    Medium(40.dp),
    Regular(40.dp)
}
