package com.jalrono.sdk.trains.ui.api.features.bookingreview.model

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.TwidOnFcfEligibilityResult

/** The Twid reward shown on the FCF card: its icons and the eligibility the server gave. */
data class TwidOnFcfUiContent(
    val twidUnOptedIconUrl: String?,
    val twidOptedIconUrl: String?,
    val twidOnFcfEligibilityResult: TwidOnFcfEligibilityResult?,
)
