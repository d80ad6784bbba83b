package com.jalrono.design.sdk.components.styles

import com.jalrono.sdk.trains.ui.R

/** Colour schemes of the view-based buttons: outline and text colour resources. */
enum class ViewColor(val main: Int) {
    Accent(R.color.ds_cta_accent)
}
