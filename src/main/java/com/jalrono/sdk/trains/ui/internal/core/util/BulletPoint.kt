/*
 * Draws the bullet sign and the text side by side in one Row, both in the theme's small type and
 * primary text colour.
 */
package com.jalrono.sdk.trains.ui.internal.core.util

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.jalrono.design.sdk.theme.IxiTheme

/** One line of a bulleted list. */
@Composable
internal fun BulletPoint(text: String) {
    Row {
        Text(text = "\u2022", style = IxiTheme.typography.small, color = colorResource(IxiTheme.colors.textPrimary))
        // Padded 8 dp from the bullet. As a separate Text it wraps within its own width, so
        // continued lines stay indented past the bullet.
        Text(
            text = text,
            style = IxiTheme.typography.small,
            color = colorResource(IxiTheme.colors.textPrimary),
            modifier = Modifier.padding(start = 8.dp)
        )
    }
}
