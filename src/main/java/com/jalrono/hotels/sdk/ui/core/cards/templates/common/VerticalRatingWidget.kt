/*
 * Draws a hotel's star rating as two small centred lines of 8 sp text, one above the other in a
 * column.
 */
package com.jalrono.hotels.sdk.ui.core.cards.templates.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** A hotel's star rating: the stars above the "n-star" caption. */
@Composable
fun VerticalRatingWidget(
    rating: Int,
    reviewColor: Color,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The rating is clamped to 0..5, so 7 shows five stars and -1 shows none; repeat would
        // throw on a negative count.
        Text(
            text = "★".repeat(rating.coerceIn(0, 5)),
            color = Color(0xFFF5A623),
            style = TextStyle(fontSize = 8.sp)
        )
        // The caption uses the raw rating, so 7 still reads "7-star" under five stars.
        Text(
            text = "$rating-star",
            color = reviewColor,
            style = TextStyle(fontSize = 8.sp, fontWeight = FontWeight.Normal)
        )
    }
}
