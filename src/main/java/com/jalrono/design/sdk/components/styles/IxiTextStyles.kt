package com.jalrono.design.sdk.components.styles

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** One size of text in its regular, medium and bold weights. */
open class IxiTextWeights(size: TextUnit) {
    val regular = TextStyle(fontSize = size, fontWeight = FontWeight.Normal)
    val medium = TextStyle(fontSize = size, fontWeight = FontWeight.Medium)
    val bold = TextStyle(fontSize = size, fontWeight = FontWeight.Bold)
}

object IxiHeading : IxiTextWeights(16.sp)

object IxiBody : IxiTextWeights(14.sp)

object IxiCaption : IxiTextWeights(12.sp)

object IxiLabel : IxiTextWeights(10.sp)

/** Text styles of elevated cards and dialogs. */
object ElevatedCardTextStyle {
    fun getHeadingStyle(): TextStyle = IxiHeading.bold
}

/** Shapes of the composable buttons. */
enum class IxiShape(val shape: Shape) {
    Capsule(RoundedCornerShape(50)),
    Rounded(RoundedCornerShape(8.dp))
}

object BodyTextStyle : IxiTextWeights(14.sp)

object CaptionTextStyle : IxiTextWeights(12.sp)

/** Text styles of the trains nudges. */
object TrainsTextStyle {
    val H3_REGULAR = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal)
}

object BenefitTextStyles : IxiTextWeights(14.sp)

object BodyTextStyles : IxiTextWeights(14.sp)

object CaptionTextStyles : IxiTextWeights(12.sp)

object HeadingTextStyles : IxiTextWeights(16.sp)

/** Looks of the composable buttons. */
enum class ButtonStyle { Outlined }
