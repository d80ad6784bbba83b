package com.jalrono.design.sdk.components.styles

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Text styles of the black text family, named by size and weight. */
object textColorBlack {
    val cp14Medium = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium)
}
