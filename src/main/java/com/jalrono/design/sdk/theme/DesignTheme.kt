package com.jalrono.design.sdk.theme

/** The design system's colour resources under the name the nudges read them by. */
object DesignTheme {
    val colors = DesignColors
}
