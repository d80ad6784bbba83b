/*
 * Serializable summary pairing a list of term entries with one terms-and-conditions text.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

@Serializable
data class TgTermsGlance(
    val termsList: List<TgTermsItem>,
    val tncText: String
)
