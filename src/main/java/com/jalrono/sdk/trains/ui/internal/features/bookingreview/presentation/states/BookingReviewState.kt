package com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.states

import com.jalrono.sdk.trains.ui.internal.core.platform.State

/** The booking review view model keeps no screen data of its own: one state only. */
internal object BookingReviewState : State
