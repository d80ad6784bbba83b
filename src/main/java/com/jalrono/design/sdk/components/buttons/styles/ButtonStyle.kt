package com.jalrono.design.sdk.components.buttons.styles

import com.jalrono.sdk.trains.ui.R

/** Fill and text colour resources of a button; outlined when it has no fill. */
class ButtonStyle(val background: Int?, val textColor: Int) {
    companion object {
        fun primaryFilled(): ButtonStyle = ButtonStyle(R.color.ds_cta_primary, R.color.ds_white)

        fun outlined(): ButtonStyle = ButtonStyle(null, R.color.ds_cta_primary)
    }
}
