package com.jalrono.design.sdk.components.styles

import com.jalrono.sdk.trains.ui.R

/** Colour schemes of the view-based buttons: fill and text colour resources. */
enum class ButtonColors(val background: Int, val text: Int) {
    Primary(R.color.ds_cta_primary, R.color.ds_white),
    Secondary(R.color.ds_cta_accent, R.color.ds_white)
}
