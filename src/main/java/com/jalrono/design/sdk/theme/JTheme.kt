/*
 * Holds colour resource ids for the chip-like widgets, so callers must resolve each id to a colour
 * before drawing.
 */
package com.jalrono.design.sdk.theme

import com.jalrono.sdk.trains.ui.R

/** Colour resources of the chip-like widgets. */
object JTheme {
    object color {
        val textPrimary: Int = R.color.ds_text_primary
        val primary_300: Int = R.color.ds_primary_300
        val colorForChip: Int = R.color.ds_chip_background
        val colorForChipBorder: Int = R.color.ds_chip_border
        val colorForChipText: Int = R.color.ds_chip_text
    }
}
