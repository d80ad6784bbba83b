/*
 * Text styles grouped under several namespaces, each a fixed size and weight with no colour set.
 * The nested objects reuse IxiTextWeights to get regular, medium and bold for one size.
 */
package com.jalrono.design.sdk.components.styles

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object IxiTypography {
    val h6 = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)
    /**
     * lR600 is 14 sp at SemiBold weight.
     */
    val lR600 = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold)

    object Heading {
        object H5 : IxiTextWeights(16.sp)
    }

    object Body {
        object Medium : IxiTextWeights(14.sp)
    }
    val textS = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal)
}

/**
 * The same 14 sp body size in normal and bold weights.
 */
object JTypography {
    val body1Regular = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal)
    val body1Bold = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold)
}

/** Text appearance of the view-based IxiText: size in sp and whether bold. */
class IxiViewTextStyle(val sizeSp: Float, val bold: Boolean)

object IxiViewTypography {
    /**
     * A 14 sp bold style for IxiText.setTypography.
     */
    val bodyBT14 = IxiViewTextStyle(14f, true)
}

/** Colour schemes of buttons. */
enum class IxiColor { Primary }
