/*
 * Serializable amenity whose name and URL are both null when absent.
 */
package com.jalrono.sdk.hotels.api.models

import kotlinx.serialization.Serializable

@Serializable
data class AmenityDTO(
    val name: String? = null,
    val amenityUrl: String? = null
)
