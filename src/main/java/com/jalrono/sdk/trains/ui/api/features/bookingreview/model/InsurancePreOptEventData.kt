package com.jalrono.sdk.trains.ui.api.features.bookingreview.model

/** The pre-opt flags of one insurance event ("true"/"false", or null when not set). */
data class InsurancePreOptEventData(
    val onwardsAutoOptInCountered: String? = null,
    val subsequentAutoOptInCountered: String? = null,
    val userOptingInForReturnAutomatically: String? = null,
    val userOptingInForSubsequentAutomatically: String? = null,
    val userOptedInTravelGuaranteeOnReturn: String? = null,
    val userOptedInTravelGuaranteeOnSubsequent: String? = null,
)
