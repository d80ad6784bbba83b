/*
 * Two Chip overloads draw a bold label inside a material3 Surface. The first tints text and fill
 * from ChipType, fading the fill by ChipVariant and rounding by ChipStyle. The second draws a
 * capsule coloured by ImportanceLevel, either solid or white with a border by the common
 * ChipStyle, with an optional trailing icon. Each maps its one-entry enum to a private colour
 * constant through an exhaustive when, so a new enum entry won't compile until it gets a branch.
 */
package com.jalrono.design.sdk.components.chips

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.Image
import com.jalrono.design.sdk.components.common.ChipType
import com.jalrono.design.sdk.components.common.ChipVariant
import com.jalrono.design.sdk.components.common.DesignToken
import com.jalrono.design.sdk.components.common.ImportanceLevel
import com.jalrono.design.sdk.components.common.ChipStyle as FillStyle

/**
 * Tint of the typed chip, used at full strength for its text and faded for a Subtle fill.
 */
private val SuccessColor = Color(0xFF1B7A3E)
/**
 * Colour of the Neutral importance level: the capsule's fill when solid, else its border and text.
 */
private val NeutralColor = Color(0xFF1A1A1A)

/** A small rounded label coloured by its type (e.g. a green "20% off" chip). */
@Composable
fun Chip(
    text: String,
    style: ChipStyle = ChipStyle.Default,
    type: ChipType = ChipType.Success,
    variant: ChipVariant = ChipVariant.Subtle,
    modifier: Modifier = Modifier
) {
    val color = when (type) {
        ChipType.Success -> SuccessColor
    }
    // Default style gets 4 dp corners and any other ChipStyle would get 12 dp; Subtle fills at 12%
    // alpha of the tint, so the full-tint text stands out on it.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(if (style == ChipStyle.Default) 4.dp else 12.dp),
        color = if (variant == ChipVariant.Subtle) color.copy(alpha = 0.12f) else color
    ) {
        // The text size and weight are fixed here and do not come from the style parameter.
        Text(
            text = text,
            color = color,
            style = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.Bold),
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
        )
    }
}

/**
 * A capsule chip with a size, importance and fill style, and an optional icon after the text
 * (e.g. a price marker on a map).
 */
@Composable
fun Chip(
    text: String,
    size: ChipSize,
    importance: ImportanceLevel,
    style: FillStyle,
    rightIcon: DesignToken.ImageResource? = null,
    labelColor: Color = Color.White,
    modifier: Modifier = Modifier
) {
    // Exhaustive over ImportanceLevel, just like the type mapping of the typed chip.
    val color = when (importance) {
        ImportanceLevel.Neutral -> NeutralColor
    }
    // Solid fills with the colour and draws the label in labelColor; otherwise the fill is white
    // with a 1 dp border and the label takes the colour, so labelColor is ignored.
    val solid = style == FillStyle.Solid
    // RoundedCornerShape(50) rounds by 50 percent of the shorter side, which makes the ends fully
    // round.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(50),
        color = if (solid) color else Color.White,
        border = if (solid) null else BorderStroke(1.dp, color)
    ) {
        // Padding and text size come from ChipSize, so Medium gives 8 dp by 4 dp padding around 12
        // sp text.
        Row(
            modifier = Modifier.padding(horizontal = size.horizontalPadding, vertical = size.verticalPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = text,
                color = if (solid) labelColor else color,
                style = TextStyle(fontSize = size.fontSize, fontWeight = FontWeight.Bold)
            )
            // With no icon the spacer is skipped too; with one, a 4 dp gap and a 12 dp image
            // follow the text.
            rightIcon?.let {
                Spacer(modifier = Modifier.width(4.dp))
                Image(
                    painter = painterResource(it.designResource),
                    contentDescription = it.contentDescription,
                    modifier = Modifier.size(12.dp)
                )
            }
        }
    }
}
