package com.jalrono.design.sdk.theme

import com.jalrono.sdk.trains.ui.R

/** Colour resources of the design system's palette, as IxiTheme.LocalColors hands them out. */
class IxiColorPalette {
    val neutral0: Int = R.color.ds_white
    val white: Int = R.color.ds_white
    val neutral90: Int = R.color.ds_text_secondary
    val neutral100: Int = R.color.ds_text_primary
    val lite5: Int = R.color.ds_bg_tertiary
    val lite6: Int = R.color.ds_bg_secondary
    val success50: Int = R.color.ds_success
    val danger50: Int = R.color.ds_danger
    val blue80: Int = R.color.ds_cta_primary
}
