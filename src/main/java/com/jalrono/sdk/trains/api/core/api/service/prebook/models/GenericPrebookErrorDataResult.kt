/*
 * Carries the title, description and two button texts for a prebook error.
 */
package com.jalrono.sdk.trains.api.core.api.service.prebook.models

import kotlinx.serialization.Serializable

/**
 * With no defaults, decoding needs all four keys.
 */
@Serializable
data class GenericPrebookErrorDataResult(
    val title: String,
    val description: String,
    val positiveBtnText: String,
    val negativeBtnText: String
)
