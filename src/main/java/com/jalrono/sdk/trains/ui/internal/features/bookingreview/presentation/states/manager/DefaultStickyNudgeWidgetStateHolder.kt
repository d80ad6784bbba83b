/*
 * Holds the sticky nudge state in an Orbit container that runs in the given scope and starts from
 * the initial value. state mirrors the container's flow, and updateState queues an intent that
 * replaces the value.
 */
package com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.states.manager

import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.StickyNudgeState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.container

/**
 * Nothing as the side-effect type leaves this holder with no side-effect channel.
 */
internal class DefaultStickyNudgeWidgetStateHolder(
    scope: CoroutineScope,
    initialStateValue: StickyNudgeState,
) : ContainerHost<StickyNudgeState, Nothing>,
    StickyNudgeWidgetStateHolder {
    override val container =
        initializeContainer(
            scope = scope,
            initialStateValue = initialStateValue,
        )

    override val state: StateFlow<StickyNudgeState>
        get() = container.stateFlow

    private fun initializeContainer(
        scope: CoroutineScope,
        initialStateValue: StickyNudgeState,
    ) = scope.container<StickyNudgeState, Nothing>(initialStateValue)

    override fun updateState(state: StickyNudgeState) {
        // The local parameter shadows the reducer's state, so the passed value becomes the whole
        // new state once the intent runs.
        intent { reduce { state } }
    }
}
