/*
 * Serializable text with its text and background colors, all required.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

@Serializable
data class InfoText(
    val text: String,
    val textColor: String,
    val bgColor: String,
)
