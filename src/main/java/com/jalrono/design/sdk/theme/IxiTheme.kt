package com.jalrono.design.sdk.theme

object IxiTheme {
    val colors = DesignColors
    val typography = DesignTypography
}
