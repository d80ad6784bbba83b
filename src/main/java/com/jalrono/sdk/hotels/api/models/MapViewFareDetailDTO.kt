/*
 * Serializable map-view fare breakdown in which only the markup amount and markup discount percent
 * accept null.
 */
package com.jalrono.sdk.hotels.api.models

import kotlinx.serialization.Serializable

@Serializable
data class MapViewFareDetailDTO(
    val displayedBaseFare: Int,
    val baseFare: Double,
    val markUpFare: Double?,
    val markupDiscountPercent: String?,
    val totalDiscount: Double,
    val totalBaseFare: Double,
)
