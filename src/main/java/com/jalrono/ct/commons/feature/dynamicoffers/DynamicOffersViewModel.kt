/*
 * Holds the offers of the strip: Loaded puts the page's offers, their image/lottie assets and the
 * first timed offer's countdown in the state; an offer click or a click on the strip body posts a
 * Redirect with the clicked (or first) offer's redirection and tracks the click.
 */
package com.jalrono.ct.commons.feature.dynamicoffers

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalrono.ct.commons.feature.dynamicoffers.ui.DynamicOffersIntent
import com.jalrono.ct.commons.feature.dynamicoffers.ui.DynamicOffersOfferState
import com.jalrono.ct.commons.feature.dynamicoffers.ui.DynamicOffersSideEffect
import com.jalrono.ct.commons.feature.dynamicoffers.ui.DynamicOffersState
import com.jalrono.ct.commons.feature.dynamicoffers.ui.DynamicOffersStripTimerState
import com.jalrono.ct.commons.feature.runningstatus.trainstatus.analyticstracker.AnalyticsTracker2
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.container

/**
 * Orbit container host: every intent runs in viewModelScope, state changes go through reduce, and
 * redirects leave as side effects for the screen to collect.
 */
class DynamicOffersViewModel(
    private val analyticsTracker: AnalyticsTracker2,
) : ViewModel(), ContainerHost<DynamicOffersState, DynamicOffersSideEffect> {

    override val container: Container<DynamicOffersState, DynamicOffersSideEffect> =
        viewModelScope.container(DynamicOffersState())

    /**
     * Each branch launches its own Orbit intent, so a click is handled against whatever state is
     * current when that intent runs.
     */
    fun onIntent(intent: DynamicOffersIntent) {
        when (intent) {
            is DynamicOffersIntent.Loaded -> intent {
                val offers = intent.pageData.displayData
                // Only the first offer that carries a timer drives the strip's countdown. Timers
                // of later offers are ignored.
                val timer = offers.firstNotNullOfOrNull { it.timer }
                reduce {
                    // The whole state is replaced, not copied, so a new Loaded drops the previous
                    // offers, offer states and timer. offerStates is built from the same list, so
                    // index i matches offers[i].
                    DynamicOffersState(
                        page = intent.page,
                        offers = offers,
                        offerStates = offers.map { DynamicOffersOfferState(image = it.image, lottie = it.lottie) },
                        timerState = timer?.let {
                            // A missing timeLeft becomes 0. receivedTime comes from
                            // elapsedRealtime, which counts from boot and does not jump when the
                            // wall clock is changed.
                            DynamicOffersStripTimerState(
                                timeLeft = it.timeLeft ?: 0L,
                                primaryImage = it.primaryImage,
                                secondaryImage = it.secondaryImage,
                                receivedTime = SystemClock.elapsedRealtime()
                            )
                        }
                    )
                }
            }

            is DynamicOffersIntent.OfferClicked -> intent {
                // An out-of-range position is dropped without tracking or redirecting. This covers
                // a click that arrives after a newer Loaded shrank the list.
                val offer = state.offers.getOrNull(intent.position) ?: return@intent
                // Page is read from state here, so it is null until a Loaded has been handled.
                analyticsTracker.trackEvent(
                    "DynamicOfferClicked",
                    mapOf("Page" to state.page?.name, "Offer" to offer.type, "Position" to intent.position)
                )
                // The redirection may be null, and the Redirect is posted anyway.
                postSideEffect(DynamicOffersSideEffect.Redirect(offer.redirection))
            }

            is DynamicOffersIntent.PageClicked -> intent {
                // A click on the strip body always uses the first offer. With no offers, nothing
                // is tracked or posted.
                val offer = state.offers.firstOrNull() ?: return@intent
                // Unlike OfferClicked, the page here comes from the intent, not from state.
                analyticsTracker.trackEvent(
                    "DynamicOffersStripClicked",
                    mapOf("Page" to intent.page.name, "Offer" to offer.type)
                )
                postSideEffect(DynamicOffersSideEffect.Redirect(offer.redirection))
            }
        }
    }
}
