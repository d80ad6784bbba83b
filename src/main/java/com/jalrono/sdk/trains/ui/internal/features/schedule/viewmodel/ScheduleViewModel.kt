/*
 * Turns the repository's schedule flow into one ScheduleState stream for the UI and labels each
 * stop of a loaded schedule. fetchSchedule starts a collection in viewModelScope and overwrites
 * state on every emission, so state moves from Loading to Success or Error. stationTypes builds
 * the stop labels that go into Success.
 */
package com.jalrono.sdk.trains.ui.internal.features.schedule.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalrono.sdk.trains.api.core.api.service.schedule.models.ScheduleRequest
import com.jalrono.sdk.trains.api.core.api.service.schedule.models.ScheduleResult
import com.jalrono.sdk.trains.ui.internal.core.platform.ContextService
import com.jalrono.sdk.trains.ui.internal.features.schedule.presentation.state.ScheduleState
import com.jalrono.sdk.trains.ui.internal.features.schedule.presentation.state.StationType
import com.jalrono.sdk.trains.ui.internal.features.schedule.repository.ScheduleRepository
import com.jalrono.sdk.trains.ui.internal.utils.DataWrapper
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Loads the schedule of a train and marks each stop with its role: the train's first and last
 * stops, and the traveller's boarding and de-boarding stops when given.
 */
internal class ScheduleViewModel @Inject constructor(
    private val scheduleRepository: ScheduleRepository,
    private val contextService: ContextService,
) : ViewModel() {

    /**
     * Starts as Loading, so the screen shows progress before fetchSchedule is first called.
     */
    private val _state = MutableStateFlow<ScheduleState>(ScheduleState.Loading)
    val state: StateFlow<ScheduleState> = _state

    /**
     * Each call starts a new collection without cancelling an earlier one, so overlapping calls
     * all write state and the last emission wins.
     */
    fun fetchSchedule(trainNumber: String, boardingStationCode: String?, deBoardingStationCode: String?) {
        viewModelScope.launch {
            scheduleRepository.fetchSchedule(ScheduleRequest(trainNumber)).collect { result ->
                _state.value = when (result) {
                    is DataWrapper.Success<*> -> {
                        // The wrapper is matched with a star projection, so its data is cast back
                        // to ScheduleResult here.
                        val schedule = result.data as ScheduleResult
                        ScheduleState.Success(schedule, stationTypes(schedule, boardingStationCode, deBoardingStationCode))
                    }
                    is DataWrapper.Failure<*> -> ScheduleState.Error(result.cause?.message ?: "Schedule not available")
                    is DataWrapper.Canceled<*> -> ScheduleState.Error("Schedule not available")
                    else -> ScheduleState.Loading
                }
            }
        }
    }

    private fun stationTypes(
        schedule: ScheduleResult,
        boardingStationCode: String?,
        deBoardingStationCode: String?,
    ): List<Pair<ScheduleResult.Schedule, StationType>> {
        val stops = schedule.schedule
        return stops.mapIndexed { index, stop ->
            val first = index == 0
            // An empty schedule gives an empty list. A single stop is both first and last: it is
            // TRAIN_SOURCE_BOARDING if boarding, TRAIN_DEST_DE_BOARDING if only de-boarding, and
            // TRAIN_SOURCE otherwise.
            val last = index == stops.lastIndex
            val boarding = stop.stationCode == boardingStationCode
            val deBoarding = stop.stationCode == deBoardingStationCode
            // Branch order decides ties. For stops A, B, C with boarding A and de-boarding B, the
            // result is A TRAIN_SOURCE_BOARDING, B DE_BOARDING, C TRAIN_DEST. A middle stop that
            // matches both codes is BOARDING.
            stop to when {
                first && boarding -> StationType.TRAIN_SOURCE_BOARDING
                last && deBoarding -> StationType.TRAIN_DEST_DE_BOARDING
                first -> StationType.TRAIN_SOURCE
                last -> StationType.TRAIN_DEST
                boarding -> StationType.BOARDING
                deBoarding -> StationType.DE_BOARDING
                else -> StationType.STOPPING
            }
        }
    }
}
