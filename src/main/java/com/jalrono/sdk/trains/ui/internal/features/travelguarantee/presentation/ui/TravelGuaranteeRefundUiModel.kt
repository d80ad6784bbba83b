/*
 * Holds the card's text, where each null optional field hides its matching element on the card.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui

import androidx.annotation.Keep

@Keep
data class TravelGuaranteeRefundUiModel(
    val headerText: String,
    val timeLeft: String? = null,
    val buttonText: String? = null,
    val information: String? = null,
)
