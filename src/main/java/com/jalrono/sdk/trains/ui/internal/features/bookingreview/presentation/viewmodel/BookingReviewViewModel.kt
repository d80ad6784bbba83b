package com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.viewmodel

import com.jalrono.sdk.trains.ui.internal.core.presentation.viewmodel.TrainSdkBaseViewModel
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.states.BookingReviewSideEffect
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.states.BookingReviewState
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.states.BookingReviewUserIntent
import javax.inject.Inject

/**
 * Activity-scoped view model of the booking review screen, shared by its cards, nudge and pop-ups:
 * what they send here becomes a side effect the activity carries out.
 */
internal class BookingReviewViewModel @Inject constructor() :
    TrainSdkBaseViewModel<BookingReviewState, BookingReviewSideEffect, BookingReviewUserIntent>() {

    override fun getDefaultState(): BookingReviewState = BookingReviewState

    override fun handleEvent(event: BookingReviewUserIntent) {
        when (event) {
            is BookingReviewUserIntent.AssuredInsuranceTncClicked -> intent {
                postSideEffect(BookingReviewSideEffect.OpenInsuranceTnc(event.url, event.insuranceType))
            }
        }
    }
}
