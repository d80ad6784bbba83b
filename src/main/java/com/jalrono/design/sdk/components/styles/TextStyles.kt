/*
 * Text styles of the design system's buttons.
 */
package com.jalrono.design.sdk.components.styles

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Both getters return the same 14 sp bold instance, so callers of either name get identical button
 * text.
 */
object TextStyles {
    private val button = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold)

    fun getButtonStyle(): TextStyle = button

    fun buttonTextStyle(): TextStyle = button
}
