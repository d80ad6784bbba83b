/*
 * Deserialization target for the update-id response, in which the JSON key id fills irctcId.
 */
package com.jalrono.sdk.trains.api.core.internal.service.irctc.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IrctcUpdateIdResponse(
    val success: Boolean,
    @SerialName("id") val irctcId: String
)
