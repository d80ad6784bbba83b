/*
 * Two 12 sp caption TextStyles that differ only in weight, normal against semibold, with no colour
 * set.
 */
package com.jalrono.design.sdk.components.styles

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Caption text styles. */
object FontStyles {
    val captionRegular = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal)
    val captionSemiBold = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
}
