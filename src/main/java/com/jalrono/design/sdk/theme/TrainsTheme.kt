package com.jalrono.design.sdk.theme

import com.jalrono.sdk.trains.ui.R

/** Colour resources of the trains widgets (tooltips on the dark bubble). */
object TrainsTheme {
    val colors = TrainsColors
}

object TrainsColors {
    val white100: Int = R.color.ds_white
    val white80: Int = R.color.ts_white_80
    val tooltipBackground: Int = R.color.ts_tooltip_background
}
