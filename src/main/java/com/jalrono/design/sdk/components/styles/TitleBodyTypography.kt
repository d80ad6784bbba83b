package com.jalrono.design.sdk.components.styles

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Title text styles of the design system. */
object TitleTypography {
    val header = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold)
}

/** Body text styles of the design system. */
object BodyTypography {
    val body = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal)
}
