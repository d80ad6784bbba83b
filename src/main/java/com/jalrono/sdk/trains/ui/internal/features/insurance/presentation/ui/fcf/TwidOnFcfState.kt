package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf

/** Whether the Twid reward offered with FCF is applied. */
sealed class TwidOnFcfState {
    data object Applied : TwidOnFcfState()
    data object UnApplied : TwidOnFcfState()
}
