/*
 * Holds the border, background and text colours for a sold-out cell. The defaults and all four
 * presets are read from the design palette.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.presentation.widgets

import com.jalrono.design.sdk.theme.DesignPalette
import com.jalrono.sdk.trains.ui.NoCoverageGenerated

@NoCoverageGenerated
data class SoldOutCellStyle(
    val borderColor: Int = DesignPalette.borderSuccess,
    val backgroundColor: Int = DesignPalette.bgSuccess,
    val textColor: Int = DesignPalette.textSoldOut,
) {
    /**
     * The presets are built once, when the companion object is first initialised. Each one keeps
     * the Int values the theme calls returned at that moment.
     */
    companion object {
        /**
         * GREEN repeats the default border and background calls and changes only the text colour,
         * to DesignPalette.textSuccess.
         */
        val GREEN: SoldOutCellStyle =
            SoldOutCellStyle(
                borderColor = DesignPalette.borderSuccess,
                backgroundColor = DesignPalette.bgSuccess,
                textColor = DesignPalette.textSuccess,
            )

        val NEUTRAL: SoldOutCellStyle =
            SoldOutCellStyle(
                borderColor = DesignPalette.borderNeutral,
                backgroundColor = DesignPalette.bgNeutral,
                textColor = DesignPalette.textDisabled,
            )

        val RED: SoldOutCellStyle =
            SoldOutCellStyle(
                borderColor = DesignPalette.borderError,
                backgroundColor = DesignPalette.bgError,
                textColor = DesignPalette.textError,
            )

        val YELLOW: SoldOutCellStyle =
            SoldOutCellStyle(
                borderColor = DesignPalette.borderWarning,
                backgroundColor = DesignPalette.bgWarning,
                textColor = DesignPalette.textWarning,
            )
    }
}
