/*
 * Turns a ScheduleState into the schedule screen. Loading shows one header placeholder and eight
 * row placeholders, and an error shows its message. Success shows a header with the train and its
 * end stations, followed by one row per stop. Rows follow the order of the state's station list,
 * and each stop is paired with the StationType that decides its emphasis.
 */
package com.jalrono.sdk.trains.ui.internal.features.schedule.presentation.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.jalrono.design.sdk.components.text.composable.Text
import com.jalrono.design.sdk.theme.IxiTheme
import com.jalrono.sdk.trains.api.core.api.service.schedule.models.ScheduleResult
import com.jalrono.sdk.trains.ui.internal.features.schedule.presentation.state.ScheduleState
import com.jalrono.sdk.trains.ui.internal.features.schedule.presentation.state.StationType

/** The schedule screen's content for its state. */
@Composable
internal fun ScheduleScreen(state: ScheduleState) {
    when (state) {
        is ScheduleState.Loading -> LazyColumn(modifier = Modifier.fillMaxSize()) {
            // The placeholders are drawn through the shared lambdas in ShimmerScheduleLambdas
            // rather than through lambdas written here.
            item { ShimmerScheduleLambdas.shimmerHeader() }
            // There are always eight placeholder rows, whatever the length of the real schedule.
            items(8) { ShimmerScheduleLambdas.shimmerItem() }
        }
        is ScheduleState.Error -> Text(
            text = state.message,
            style = IxiTheme.typography.bodyBold,
            color = colorResource(IxiTheme.colors.textSecondary),
            modifier = Modifier.padding(16.dp),
        )
        is ScheduleState.Success -> LazyColumn(modifier = Modifier.fillMaxSize()) {
            item { ScheduleHeader(state.schedule) }
            // Each pair is destructured into the stop and its type. No key is given, so Compose
            // tracks the rows by their position in the list.
            items(state.stations) { (stop, type) -> ScheduleStationRow(stop, type) }
        }
    }
}

@Composable
private fun ScheduleHeader(schedule: ScheduleResult) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text(
            text = "${schedule.trainNo} ${schedule.trainName}",
            style = IxiTheme.typography.subtitleBold,
            color = colorResource(IxiTheme.colors.textPrimary),
        )
        // Shows the full station names with their codes in brackets, running from the source to
        // the destination.
        Text(
            text = "${schedule.source} (${schedule.sourceCode}) → ${schedule.destination} (${schedule.destinationCode})",
            style = IxiTheme.typography.small,
            color = colorResource(IxiTheme.colors.textSecondary),
        )
    }
    HorizontalDivider()
}

@Composable
private fun ScheduleStationRow(stop: ScheduleResult.Schedule, type: StationType) {
    // Every type other than STOPPING is marked. A marked stop's name is bold in the primary CTA
    // colour, and any other stop's name is small text in the primary text colour.
    val marked = type != StationType.STOPPING
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // The weight gives the name column all the width the times leave, so a long station name
        // wraps instead of pushing the times off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "${stop.stationName} (${stop.stationCode})",
                style = if (marked) IxiTheme.typography.bodyBold else IxiTheme.typography.small,
                color = colorResource(if (marked) IxiTheme.colors.ctaPrimary else IxiTheme.colors.textPrimary),
            )
            // Shows the day and distance as the model gives them: a stop on day 2 at 350 km reads
            // "Day 2 · 350 km".
            Text(
                text = "Day ${stop.day} · ${stop.distance} km",
                style = IxiTheme.typography.small,
                color = colorResource(IxiTheme.colors.textSecondary),
            )
        }
        // Arrival and departure are printed as received, joined by " - ".
        Text(
            text = "${stop.arrivalTime} - ${stop.departureTime}",
            style = IxiTheme.typography.small,
            color = colorResource(IxiTheme.colors.textPrimary),
        )
    }
}
