/*
 * Two 12 sp styles for trains widgets, a normal footnote and a bold caption, with no colour set.
 */
package com.jalrono.design.sdk.components.styles

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Text styles of the trains widgets. */
object TrainsTypography {
    val footnote1 = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal)
    val caption1 = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Bold)
}
