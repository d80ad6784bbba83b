/*
 * Serializable data holder pairing a title, two button labels and an InfoText with optional image
 * and description strings.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

/**
 * Decoding fails when any non-default field is absent, while a missing headerImage or description
 * becomes null.
 */
@Serializable
data class TgCancellationPopupOptedTg(
    val title: String,
    val positiveButtonText: String,
    val negativeButtonText: String,
    val headerImage: String? = null,
    val description: String? = null,
    val infoText: InfoText
)
