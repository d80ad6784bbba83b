/*
 * State, intents and side effects of the dynamic offers strip.
 */
package com.jalrono.ct.commons.feature.dynamicoffers.ui

import com.jalrono.ct.commons.feature.dynamicoffers.model.DynamicOffersPage
import com.jalrono.ct.commons.feature.dynamicoffers.model.DynamicOffersPageData
import com.jalrono.sdk.trains.api.core.api.service.dynamicoffers.model.DynamicOfferResult

/**
 * The default instance is the empty strip the view model starts with. offers and offerStates are
 * filled together, so a position indexes both lists alike.
 */
data class DynamicOffersState(
    val page: DynamicOffersPage? = null,
    val offers: List<DynamicOfferResult.DynamicOffer> = emptyList(),
    val offerStates: List<DynamicOffersOfferState> = emptyList(),
    val timerState: DynamicOffersStripTimerState? = null,
)

/**
 * Only Loaded brings data in. The click intents carry just a position or a page, and the handler
 * looks the offer up in its current state.
 */
sealed class DynamicOffersIntent {
    data class Loaded(val pageData: DynamicOffersPageData, val page: DynamicOffersPage) : DynamicOffersIntent()
    data class OfferClicked(val position: Int) : DynamicOffersIntent()
    data class PageClicked(val page: DynamicOffersPage) : DynamicOffersIntent()
}

sealed class DynamicOffersSideEffect {
    data class Redirect(val redirection: DynamicOfferResult.DynamicOfferRedirection?) : DynamicOffersSideEffect()
}
