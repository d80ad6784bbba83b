/*
 * Declares a read-only stream of promotional banner state and a single method that replaces that
 * state.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.viewmodel

import com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.interaction.PromotionalBannerState
import kotlinx.coroutines.flow.StateFlow

internal interface PromotionalBannerStateHolder {
    val bannerState : StateFlow<PromotionalBannerState>
    fun updateState(state : PromotionalBannerState)
}
