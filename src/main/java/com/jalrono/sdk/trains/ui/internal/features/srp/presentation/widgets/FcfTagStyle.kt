/*
 * Defines the colours of the tag that FreeCancellationTagDataModel carries: a border colour, a
 * text colour and a list of background colours. The defaults are read from the j_2 theme, and the
 * companion object offers five ready-made presets. Callers either pick a preset or build their own
 * style.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.presentation.widgets

import com.jalrono.design.sdk.theme.j_2
import com.jalrono.sdk.trains.ui.NoCoverageGenerated

/**
 * The default background list holds one colour, while every preset holds two. Whatever draws the
 * tag therefore receives lists of both lengths.
 */
@NoCoverageGenerated
data class FcfTagStyle(
    val borderColor: Int = j_2.a.d().l0(),
    val backgroundColors: List<Int> = listOf(j_2.a.d().g1()),
    val textColor: Int = j_2.a.d().v(),
) {
    companion object {
        /**
         * The preset colours are written as 0xFF… hex literals. These exceed Int.MAX_VALUE, so
         * Kotlin types them as Long, and toInt() is needed to keep the same 32 bits as an Int.
         */
        val BRAND_JALRONO: FcfTagStyle =
            FcfTagStyle(
                borderColor = 0xFFDAEBFF.toInt(),
                textColor = j_2.a.d().d1(),
                backgroundColors =
                    listOf(
                        0xFFF2F9FF.toInt(),
                        0xFFD9EBFF.toInt(),
                    ),
            )

        /**
         * BRAND_BRADEVIK has the same border and background colours as GREEN. The only
         * difference is the text colour, d1() instead of v().
         */
        val BRAND_BRADEVIK: FcfTagStyle =
            FcfTagStyle(
                borderColor = 0xFFDCF3E4.toInt(),
                textColor = j_2.a.d().d1(),
                backgroundColors =
                    listOf(
                        0xFFF2FFF6.toInt(),
                        0xFFDAF2E2.toInt(),
                    ),
            )

        val GREEN: FcfTagStyle =
            FcfTagStyle(
                borderColor = 0xFFDCF3E4.toInt(),
                textColor = j_2.a.d().v(),
                backgroundColors =
                    listOf(
                        0xFFF2FFF6.toInt(),
                        0xFFDAF2E2.toInt(),
                    ),
            )

        /**
         * In NEUTRAL and YELLOW, the border colour repeats the second background colour.
         */
        val NEUTRAL: FcfTagStyle =
            FcfTagStyle(
                borderColor = 0xFFEFEFF0.toInt(),
                textColor = j_2.a.d().i0(),
                backgroundColors =
                    listOf(
                        0xFFFAFAFA.toInt(),
                        0xFFEFEFF0.toInt(),
                    ),
            )

        val YELLOW: FcfTagStyle =
            FcfTagStyle(
                borderColor = 0xFFFFEBCC.toInt(),
                textColor = j_2.a.d().c1(),
                backgroundColors =
                    listOf(
                        0xFFFFF5E5.toInt(),
                        0xFFFFEBCC.toInt(),
                    ),
            )
    }
}
