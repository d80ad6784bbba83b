/*
 * Picks the status label: the prediction name when the travel-guarantee, Tatkal and image flags
 * allow it, otherwise the fixed text "Waitlist".
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.utils

import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config.AvailabilityTgPlacement

internal fun getPredictionChancesText(
    predictionDisplayName: String?,
    tgPlacement: AvailabilityTgPlacement?,
    isTgCell: Boolean,
    isTatkal: Boolean,
    shouldShowImageAlongSideStatus: Boolean = false,
): String {
    // For example, a blank name on a TG cell placed INCELL with the image shown and not Tatkal
    // passes the first group but fails the second, so the result is "Waitlist".
    return if ((!predictionDisplayName.isNullOrBlank() || tgPlacement != AvailabilityTgPlacement.TOP && isTgCell || isTatkal) &&
        (predictionDisplayName.isNullOrBlank().not() ||
            tgPlacement != AvailabilityTgPlacement.INCELL && isTgCell ||
            !shouldShowImageAlongSideStatus ||
            isTatkal)
    ) {
        predictionDisplayName ?: ""
    } else {
        "Waitlist"
    }
}
