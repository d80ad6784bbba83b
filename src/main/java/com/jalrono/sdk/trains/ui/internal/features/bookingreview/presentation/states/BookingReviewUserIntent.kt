package com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.states

import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.core.platform.UserIntent

/** What the user does on the booking review screen that the screen's view model handles. */
internal sealed class BookingReviewUserIntent : UserIntent {

    /** The info/terms link of an insurance was tapped; the activity opens its terms page. */
    data class AssuredInsuranceTncClicked(
        val url: String,
        val insuranceType: SelectedInsuranceType,
    ) : BookingReviewUserIntent()
}
