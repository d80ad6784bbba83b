package com.jalrono.design.sdk.theme

import com.jalrono.sdk.trains.ui.R

/** Colour resources of the current design-system style. */
class IxiThemeStyle(
    val bgForegroundContainer: Int,
    val outline: Int,
    val textPrimary: Int,
    val textSecondary: Int,
    val textAccent: Int,
    val buttonBackground: Int,
    val buttonContent: Int,
)

/** Hands out the style the design system's composables are coloured with (one light style). */
object IxiThemingProvider {
    private val style = IxiThemeStyle(
        bgForegroundContainer = R.color.ds_white,
        outline = R.color.ts_border_grey,
        textPrimary = R.color.ds_text_primary,
        textSecondary = R.color.ds_text_secondary,
        textAccent = R.color.ds_success,
        buttonBackground = R.color.ds_white,
        buttonContent = R.color.ds_cta_primary,
    )

    fun getStyle(): IxiThemeStyle = style
}
