/*
 * ARGB colour ints kept as compile-time constants, each named by state and by role: border,
 * background or text.
 */
package com.jalrono.design.sdk.theme

/** Colour values (ARGB) of the tags and cells of the search results: success, neutral, error, warning, brand. */
object DesignPalette {
    /**
     * A literal such as 0xFFDCF3E4 is past Int.MAX_VALUE and so is a Long; toInt() keeps its low
     * 32 bits as a negative Int with full alpha.
     */
    const val borderSuccess: Int = 0xFFDCF3E4.toInt()
    const val bgSuccess: Int = 0xFFF2FFF6.toInt()
    const val textSuccess: Int = 0xFF1B873F.toInt()
    const val textBrand: Int = 0xFF0770E4.toInt()
    const val textNeutral: Int = 0xFF5E5E5E.toInt()
    const val textWarning: Int = 0xFFB26B00.toInt()
    const val textSoldOut: Int = 0xFF212121.toInt()
    const val borderNeutral: Int = 0xFFEFEFF0.toInt()
    const val bgNeutral: Int = 0xFFFAFAFA.toInt()
    const val textDisabled: Int = 0xFF8D8D8D.toInt()
    const val borderError: Int = 0xFFFFD6D6.toInt()
    const val bgError: Int = 0xFFFFF2F2.toInt()
    const val textError: Int = 0xFFD32F2F.toInt()
    const val borderWarning: Int = 0xFFFFEBCC.toInt()
    const val bgWarning: Int = 0xFFFFF5E5.toInt()
}
