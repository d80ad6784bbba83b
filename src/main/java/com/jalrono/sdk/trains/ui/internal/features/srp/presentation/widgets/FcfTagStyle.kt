/*
 * Defines the colours of the tag that FreeCancellationTagDataModel carries: a border colour, a
 * text colour and a list of background colours. The defaults are read from the design palette, and the
 * companion object offers five ready-made presets. Callers either pick a preset or build their own
 * style.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.presentation.widgets

import com.jalrono.design.sdk.theme.DesignPalette
import com.jalrono.sdk.trains.ui.NoCoverageGenerated

/**
 * The default background list holds one colour, while every preset holds two. Whatever draws the
 * tag therefore receives lists of both lengths.
 */
@NoCoverageGenerated
data class FcfTagStyle(
    val borderColor: Int = DesignPalette.borderSuccess,
    val backgroundColors: List<Int> = listOf(DesignPalette.bgSuccess),
    val textColor: Int = DesignPalette.textSuccess,
) {
    companion object {
        /**
         * The preset colours are written as 0xFF… hex literals. These exceed Int.MAX_VALUE, so
         * Kotlin types them as Long, and toInt() is needed to keep the same 32 bits as an Int.
         */
        val BRAND_JALRONO: FcfTagStyle =
            FcfTagStyle(
                borderColor = 0xFFDAEBFF.toInt(),
                textColor = DesignPalette.textBrand,
                backgroundColors =
                    listOf(
                        0xFFF2F9FF.toInt(),
                        0xFFD9EBFF.toInt(),
                    ),
            )

        /**
         * BRAND_BRADEVIK has the same border and background colours as GREEN. The only
         * difference is the text colour, DesignPalette.textBrand instead of DesignPalette.textSuccess.
         */
        val BRAND_BRADEVIK: FcfTagStyle =
            FcfTagStyle(
                borderColor = 0xFFDCF3E4.toInt(),
                textColor = DesignPalette.textBrand,
                backgroundColors =
                    listOf(
                        0xFFF2FFF6.toInt(),
                        0xFFDAF2E2.toInt(),
                    ),
            )

        val GREEN: FcfTagStyle =
            FcfTagStyle(
                borderColor = 0xFFDCF3E4.toInt(),
                textColor = DesignPalette.textSuccess,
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
                textColor = DesignPalette.textNeutral,
                backgroundColors =
                    listOf(
                        0xFFFAFAFA.toInt(),
                        0xFFEFEFF0.toInt(),
                    ),
            )

        val YELLOW: FcfTagStyle =
            FcfTagStyle(
                borderColor = 0xFFFFEBCC.toInt(),
                textColor = DesignPalette.textWarning,
                backgroundColors =
                    listOf(
                        0xFFFFF5E5.toInt(),
                        0xFFFFEBCC.toInt(),
                    ),
            )
    }
}
