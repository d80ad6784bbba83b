package com.jalrono.sdk.trains.ui.internal.features.schedule.presentation.state

import com.jalrono.sdk.trains.api.core.api.service.schedule.models.ScheduleResult

/** What the schedule screen shows: the shimmer while loading, the stops, or the error text. */
internal sealed class ScheduleState {
    object Loading : ScheduleState()

    data class Success(
        val schedule: ScheduleResult,
        val stations: List<Pair<ScheduleResult.Schedule, StationType>>,
    ) : ScheduleState()

    data class Error(val message: String) : ScheduleState()
}
