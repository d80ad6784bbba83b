/*
 * Serializable request that names the traveller to delete.
 */
package com.jalrono.sdk.trains.api.core.api.service.traveller.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeleteTravellerRequest(
    @SerialName("id")
    val travellerId: String
)
