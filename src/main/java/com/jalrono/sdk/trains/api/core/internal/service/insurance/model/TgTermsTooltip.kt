/*
 * Serializable tooltip with a title that may be null and a list of text lines.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

@Serializable
data class TgTermsTooltip(
    val title: String?,
    val items: List<String>,
)
