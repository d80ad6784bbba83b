package com.jalrono.sdk.hotels.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalrono.design.sdk.style.theme.DLSTheme
import kotlinx.coroutines.delay

/**
 * Shows errorMessage in a full-width rounded banner that removes itself five seconds after it
 * enters composition. Visibility is held in remembered state that starts true. The LaunchedEffect
 * is keyed on Unit, so it runs once for each entry into composition, and recompositions with new
 * text do not restart the timer.
 */
@Composable
fun ErrorBanner(modifier: Modifier = Modifier, onRetryClick: () -> Unit, errorMessage: String) {
    // remember keeps the flag across recompositions, but leaving and re-entering composition
    // resets it to true and starts a new timer.
    var showBanner by remember { mutableStateOf(true) }

    // Hide the banner automatically after five seconds
    LaunchedEffect(Unit) {
        delay(5000L)
        // Nothing here sets the flag back to true, so the banner stays hidden while it remains
        // composed.
        showBanner = false
    }

    if (showBanner) {
        // Padding comes before background, so the rounded fill is inset 15 dp on each side.
        Box(modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp)
            .background(color = DLSTheme.colors.color10, shape = RoundedCornerShape(10.dp))) {
            Row(
                modifier = Modifier.fillMaxWidth().clickable(onClick = onRetryClick),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The text has no end padding, so long messages run to the banner's right edge.
                Text(
                    text = errorMessage,
                    color = DLSTheme.colors.color1,
                    style = DLSTheme.typography.paragraph2.regular(),
                    modifier = Modifier.padding(
                        start = 15.dp,
                        top = 15.dp,
                        bottom = 15.dp
                    )
                )
            }
        }
    }
}
