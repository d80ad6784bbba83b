/*
 * Holds the border, background and text colours for a sold-out cell. The defaults and all four
 * presets are read from the j_2 theme.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.presentation.widgets

import com.jalrono.design.sdk.theme.j_2
import com.jalrono.sdk.trains.ui.NoCoverageGenerated

@NoCoverageGenerated
data class SoldOutCellStyle(
    val borderColor: Int = j_2.a.d().l0(),
    val backgroundColor: Int = j_2.a.d().g1(),
    val textColor: Int = j_2.a.d().Z0(),
) {
    /**
     * The presets are built once, when the companion object is first initialised. Each one keeps
     * the Int values the theme calls returned at that moment.
     */
    companion object {
        /**
         * GREEN repeats the default border and background calls and changes only the text colour,
         * to v().
         */
        val GREEN: SoldOutCellStyle =
            SoldOutCellStyle(
                borderColor = j_2.a.d().l0(),
                backgroundColor = j_2.a.d().g1(),
                textColor = j_2.a.d().v(),
            )

        val NEUTRAL: SoldOutCellStyle =
            SoldOutCellStyle(
                borderColor = j_2.a.d().O(),
                backgroundColor = j_2.a.d().b0(),
                textColor = j_2.a.d().e0(),
            )

        val RED: SoldOutCellStyle =
            SoldOutCellStyle(
                borderColor = j_2.a.d().P(),
                backgroundColor = j_2.a.d().J(),
                textColor = j_2.a.d().S(),
            )

        val YELLOW: SoldOutCellStyle =
            SoldOutCellStyle(
                borderColor = j_2.a.d().M(),
                backgroundColor = j_2.a.d().z(),
                textColor = j_2.a.d().c1(),
            )
    }
}
