/*
 * Serializable term entry holding an id, display text and a tooltip that may be null.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

@Serializable
data class TgTermsItem(
    val id: String,
    val infoText: String,
    val tooltip: TgTermsTooltip?,
)
