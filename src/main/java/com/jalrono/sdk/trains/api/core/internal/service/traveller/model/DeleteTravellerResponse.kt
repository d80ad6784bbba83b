/*
 * Decodes a delete-traveller reply, reading the JSON key isDeleted into success.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class DeleteTravellerResponse(
    @SerialName("isDeleted")
    val success: Boolean,
)
