package com.jalrono.sdk.trains.ui.internal.features.srp.presentation.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import com.jalrono.design.sdk.components.styles.FontStyles
import com.jalrono.design.sdk.components.text.composable.Text

/**
 * The FCF tag of a class cell of the search results: its label in the tag's style (a gradient
 * background when the style has two colours or more, a plain one otherwise).
 */
@Composable
internal fun FreeCancellationTag(model: FreeCancellationTagDataModel, modifier: Modifier = Modifier) {
    val style = model.fcfTagStyle
    val colors = style.backgroundColors.map { Color(it) }
    val background = if (colors.size > 1) Brush.horizontalGradient(colors) else SolidColor(colors.first())
    Text(
        text = model.fcfLabelText,
        style = FontStyles.captionSemiBold,
        color = Color(style.textColor),
        modifier = modifier
            .border(1.dp, Color(style.borderColor), RoundedCornerShape(4.dp))
            .background(background, RoundedCornerShape(4.dp))
            .padding(horizontal = 8.dp, vertical = 2.dp),
    )
}
