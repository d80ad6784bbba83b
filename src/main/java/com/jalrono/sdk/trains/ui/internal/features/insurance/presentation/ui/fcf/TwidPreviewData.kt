package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.TwidOnFcfEligibilityResult

/** Sample Twid-on-FCF eligibility for the previews of the FCF nudges. */
internal fun getDummyTwidPayOnFcfEligibility(): TwidOnFcfEligibilityResult =
    TwidOnFcfEligibilityResult(
        error = null,
        eligible = true,
        stickyText = "Pay with Twid points",
        twidNonOptedText = null,
        twidOptedText = null,
        twidOptedSubText = null,
        issuerType = null,
        rewardType = "burn",
        earnImageUrl = null,
        earnStickyText = null,
    )
