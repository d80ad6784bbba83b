package com.jalrono.sdk.trains.ui.api.features.bookingreview.model

/** Whether Twid points are applied on FCF, for which insurance and which issuer, as handed to the host. */
data class TwidPointsOnFcf(
    val isTwidApplied: Boolean,
    val insuranceType: String,
    val issuerType: String
)
