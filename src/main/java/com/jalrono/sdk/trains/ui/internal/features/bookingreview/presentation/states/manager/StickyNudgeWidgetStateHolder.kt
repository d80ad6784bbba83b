/*
 * Exposes the sticky nudge state for observing, plus a setter that replaces it whole.
 */
package com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.states.manager

import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.StickyNudgeState

import kotlinx.coroutines.flow.StateFlow

/**
 * This class acts as a state holder for the AssuredStickyNudge state and takes advantage of Orbit MVI for its simplicity in managing state.
 */
internal interface StickyNudgeWidgetStateHolder {
    /**
     * As a StateFlow it always holds a current value for new collectors.
     */
    val state: StateFlow<StickyNudgeState>
    fun updateState(state: StickyNudgeState)
}
