/*
 * Holds the promotional banner state in an Orbit container tied to the given scope. It exposes
 * that state as a StateFlow and replaces it wholesale on each update. The container starts from
 * PromotionalBannerState(true) and posts no side effects.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.viewmodel

import com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.interaction.PromotionalBannerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.container

internal class DefaultPromotionalBannerStateHolder(
    scope: CoroutineScope
) : ContainerHost<PromotionalBannerState, Nothing>, PromotionalBannerStateHolder {

    override val container: Container<PromotionalBannerState, Nothing> = scope.container(
        initialState = PromotionalBannerState(true)
    )

    override val bannerState: StateFlow<PromotionalBannerState>
        get() = container.stateFlow

    override fun updateState(state: PromotionalBannerState) {
        // The reducer ignores the current state, so the most recent update always wins.
        intent() { reduce { state } }
    }
}
