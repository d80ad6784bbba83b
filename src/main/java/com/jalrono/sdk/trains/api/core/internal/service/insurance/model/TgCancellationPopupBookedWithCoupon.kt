/*
 * Carries the title, description, button labels and optional header image for a cancellation
 * popup, decoded with kotlinx serialization.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

/**
 * Only headerImage may be absent from input, becoming null; every other key, including discription
 * as spelled here, must be present.
 */
@Serializable
data class TgCancellationPopupBookedWithCoupon(
    val title: String,
    val discription: String,
    val positiveButtonText: String,
    val negativeButtonText: String,
    val headerImage: String? = null,
    val infoText: InfoText,
)
