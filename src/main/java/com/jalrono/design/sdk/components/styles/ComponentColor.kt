package com.jalrono.design.sdk.components.styles

import com.jalrono.sdk.trains.ui.R

/** Colour schemes of the composable buttons: fill (or outline) and text colour resources. */
enum class ComponentColor(val main: Int, val onMain: Int) {
    Accent(R.color.ds_cta_accent, R.color.ds_white)
}
