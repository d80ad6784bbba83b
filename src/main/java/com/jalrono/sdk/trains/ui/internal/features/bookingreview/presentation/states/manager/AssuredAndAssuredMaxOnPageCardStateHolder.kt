/*
 * Exposes the card state for observing, plus one method that replaces that state whole.
 */
package com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.states.manager

import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.widgets.AssuredOnPageCardState

import kotlinx.coroutines.flow.StateFlow

/**
 * This class acts as a state holder for the AssuredOnPageCard state and takes advantage of Orbit MVI for its simplicity in managing state.
 */
internal interface AssuredAndAssuredMaxOnPageCardStateHolder {
    /**
     * As a StateFlow it always holds a value, so a new collector sees the latest card state at
     * once.
     */
    val state: StateFlow<AssuredOnPageCardState>
    fun updateState(state: AssuredOnPageCardState)
}
