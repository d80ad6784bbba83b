/*
 * Serializable result of a traveller delete, holding only the flag read from the success key.
 */
package com.jalrono.sdk.trains.api.core.api.service.traveller.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeleteTravellerResult(
    @SerialName("success")
    val success: Boolean,
)
