package com.jalrono.design.sdk.style.theme

import androidx.compose.ui.graphics.Color

/** Surface and brand colours of the design theme. */
object DesignThemeColors {
    val surface = Color(0xFFFFFFFF)
    val primary = Color(0xFF1A73E8)
}

object DesignTheme {
    val colors = DesignThemeColors
}
