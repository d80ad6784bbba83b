/*
 * The dynamic offers strip: one clickable row per offer with its title and description, and the
 * countdown of a timed offer refreshed every second. With no offers it only reserves its height.
 */
package com.jalrono.ct.commons.feature.dynamicoffers.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/**
 * Draws from state only. Taps leave as callbacks: a row's index through onClick, or onBodyClick
 * for the strip itself.
 */
@Composable
fun DynamicOffersStripComposable(
    dynamicOffersState: DynamicOffersState,
    onClick: (Int) -> Unit,
    onBodyClick: () -> Unit,
) {
    // With no offers, only the shared 40dp transparent spacer is drawn, and the early return skips
    // the column and the timer.
    if (dynamicOffersState.offers.isEmpty()) {
        DynamicOffersLambdas.Strip.transparentSpacer()
        return
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFFFF4E5))
            .clickable { onBodyClick() }
            .padding(horizontal = 12.dp, vertical = 8.dp)
    ) {
        // Each row has its own clickable, which consumes taps on that row and reports its index.
        // Taps on the column's padding or on the timer reach onBodyClick.
        dynamicOffersState.offers.forEachIndexed { position, offer ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onClick(position) }
                    .padding(vertical = 4.dp)
            ) {
                Column {
                    // Title and description are each optional. A row with neither is still
                    // clickable but draws only its padding.
                    offer.title?.let {
                        Text(text = it, color = Color(0xFF1A1A1A), fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    }
                    offer.description?.let {
                        Text(text = it, color = Color(0xFF4D4D4D), fontSize = 12.sp)
                    }
                }
            }
        }
        // The countdown is drawn once, below all rows, not once per offer.
        dynamicOffersState.timerState?.let { timer -> DynamicOffersTimer(timer) }
    }
}

@Composable
private fun DynamicOffersTimer(timer: DynamicOffersStripTimerState) {
    // remember is keyed on timer, so a new timer state, such as one from another Loaded, resets
    // the shown text at once.
    var display by remember(timer) { mutableStateOf(timer.buildDisplayData()) }
    // The effect restarts when timer changes and is cancelled when the composable leaves, which
    // ends the loop.
    LaunchedEffect(timer) {
        // The first check uses the initial value, so an already expired timer never starts the
        // loop. Otherwise the loop stops once buildDisplayData reports inactive.
        while (display.isActive) {
            delay(1000)
            display = timer.buildDisplayData()
        }
    }
    // When the timer is inactive, only the prefix text is shown, without a time string.
    Text(
        text = if (display.isActive) "${display.prefixText} ${display.timeString}" else display.prefixText,
        color = Color(0xFFB3261E),
        fontSize = 12.sp
    )
}
