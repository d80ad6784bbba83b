/*
 * Backs the on-page card state with an Orbit container that runs in the given scope and starts
 * from the initial value. state reads the container's flow, and updateState queues an intent that
 * swaps in the new value.
 */
package com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.states.manager

import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.widgets.AssuredOnPageCardState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.container

/**
 * Using Nothing as the side-effect type means this holder can post no side effects.
 */
internal class DefaultAssuredAndAssuredMaxOnPageCardStateHolder(
    scope: CoroutineScope,
    initialStateValue: AssuredOnPageCardState,
) : ContainerHost<AssuredOnPageCardState, Nothing>,
    AssuredAndAssuredMaxOnPageCardStateHolder {
    override val container =
        initializeContainer(
            scope = scope,
            initialStateValue = initialStateValue,
        )

    override val state: StateFlow<AssuredOnPageCardState>
        get() = container.stateFlow

    private fun initializeContainer(
        scope: CoroutineScope,
        initialStateValue: AssuredOnPageCardState,
    ) = scope.container<AssuredOnPageCardState, Nothing>(initialStateValue)

    override fun updateState(state: AssuredOnPageCardState) {
        // Inside reduce, state is the parameter rather than the current state, so the old value is
        // dropped. The change lands when the intent runs, which can be after this method returns.
        intent { reduce { state } }
    }
}
