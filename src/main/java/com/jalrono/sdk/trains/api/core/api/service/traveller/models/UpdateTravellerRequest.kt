/*
 * Serializable request body wrapping the single traveller to update.
 */
package com.jalrono.sdk.trains.api.core.api.service.traveller.models

import kotlinx.serialization.Serializable

@Serializable
data class UpdateTravellerRequest(
    val traveller: Traveller
)
