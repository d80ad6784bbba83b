package com.jalrono.design.sdk.theme

import com.jalrono.sdk.trains.ui.R

/** The design system's current theme: its colour resources by role. */
object ThemeManager {
    private val lightTheme = IxiThemeColors()

    fun getCurrentTheme(): IxiThemeColors = lightTheme
}

/** Colour resources of a theme, read by role. */
class IxiThemeColors {
    fun neutralDarkColor(): Int = R.color.ds_text_primary
}
