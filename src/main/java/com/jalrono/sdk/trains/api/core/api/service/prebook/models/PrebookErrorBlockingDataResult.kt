/*
 * Holds five required strings: title, image URL, description, error type and button text.
 */
package com.jalrono.sdk.trains.api.core.api.service.prebook.models

import kotlinx.serialization.Serializable

@Serializable
data class PrebookErrorBlockingDataResult(
    val title: String,
    val imageUrl: String,
    val description: String,
    val errorType: String,
    val btnText: String
)
