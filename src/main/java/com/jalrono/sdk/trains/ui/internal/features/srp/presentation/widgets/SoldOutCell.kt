/*
 * Draws a sold-out class cell as a bordered, rounded column whose colours all come from
 * soldOutCellStyle. The main text always shows. The amount, availability status and prediction
 * lines appear only when present.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.presentation.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.jalrono.design.sdk.components.styles.FontStyles
import com.jalrono.design.sdk.components.styles.IxiTypography
import com.jalrono.design.sdk.components.text.composable.Text

/** A class cell of the search results that has no seats left: its text, status and prediction in the cell's style. */
@Composable
internal fun SoldOutCell(model: SoldOutDataModel, modifier: Modifier = Modifier) {
    val style = model.soldOutCellStyle
    // Border and background share the 8dp corner shape, so the fill follows the rounded outline.
    // Padding comes after both, so it insets the texts, not the border.
    Column(
        modifier = modifier
            .border(1.dp, Color(style.borderColor), RoundedCornerShape(8.dp))
            .background(Color(style.backgroundColor), RoundedCornerShape(8.dp))
            .padding(horizontal = 12.dp, vertical = 8.dp),
    ) {
        // Every line uses the style's single text colour; only the typography differs between
        // lines.
        Text(text = model.text, style = IxiTypography.lR600, color = Color(style.textColor))
        // The amount is skipped when empty. Status and prediction are skipped only when null, so
        // an empty status would still take a line.
        if (model.amount.isNotEmpty()) {
            Text(text = model.amount, style = FontStyles.captionRegular, color = Color(style.textColor))
        }
        model.availabilityStatus?.let {
            Text(text = it, style = FontStyles.captionSemiBold, color = Color(style.textColor))
        }
        model.prediction?.let {
            Text(text = it, style = FontStyles.captionRegular, color = Color(style.textColor))
        }
    }
}
