/*
 * Request to save a new traveller to the user's list.
 */
package com.jalrono.sdk.trains.api.core.api.service.traveller.models

import kotlinx.serialization.Serializable

@Serializable
data class SaveTravellerRequest(
    val traveller: SaveTraveller
)
