/*
 * Gathers the design colours, the text styles and a palette composition local.
 */
package com.jalrono.design.sdk.theme

object IxiTheme {
    val colors = DesignColors
    val typography = DesignTypography
    val LocalColors = androidx.compose.runtime.staticCompositionLocalOf { IxiColorPalette() }
}
