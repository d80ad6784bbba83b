package com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.states

import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.core.platform.SideEffect

/** One-off actions the booking review activity carries out for its view model. */
internal sealed class BookingReviewSideEffect : SideEffect {

    /** The activity hands this to DefaultTncHelper, which needs the activity to open the page. */
    data class OpenInsuranceTnc(
        val url: String,
        val insuranceType: SelectedInsuranceType,
    ) : BookingReviewSideEffect()
}
