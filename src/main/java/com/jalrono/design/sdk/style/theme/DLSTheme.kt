package com.jalrono.design.sdk.style.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** Colours of the design language system (DLS). */
object DLSColors {
    val color1 = Color(0xFFFFFFFF)
    val color10 = Color(0xFF1A1A1A)
    val grey40 = Color(0xFF6B6B6B)
    val grey50 = Color(0xFF8A8A8A)
    val grey55 = Color(0xFF9E9E9E)
    val background8 = Color(0xFF1B7A3E)
    val accent = Color(0xFFD8362F)
}

/** One text size of the DLS in its regular and bold weights. */
class DLSTextStyle(private val fontSize: TextUnit) {
    fun regular() = TextStyle(fontSize = fontSize, fontWeight = FontWeight.Normal)
    fun bold() = TextStyle(fontSize = fontSize, fontWeight = FontWeight.Bold)
}

/** Text sizes of the DLS. */
object DLSTypography {
    val label1 = DLSTextStyle(16.sp)
    val paragraph2 = DLSTextStyle(12.sp)
    val paragraph4 = DLSTextStyle(10.sp)
}

object DLSTheme {
    val colors = DLSColors
    val typography = DLSTypography
}
