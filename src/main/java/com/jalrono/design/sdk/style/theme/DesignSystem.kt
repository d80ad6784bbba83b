package com.jalrono.design.sdk.style.theme

import androidx.compose.ui.graphics.Color

/** Semantic colours of the design system. */
object DesignSystemColors {
    /** Text on a solid (dark) surface. */
    val defaultInverse = Color(0xFFFFFFFF)
}

object DesignSystem {
    val colors = DesignSystemColors
}
