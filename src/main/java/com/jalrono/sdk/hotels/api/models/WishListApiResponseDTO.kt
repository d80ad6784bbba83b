/*
 * Wraps the wishlist response under the "data" key, which has no default and so must be present
 * when decoding.
 */
package com.jalrono.sdk.hotels.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WishListApiResponseDTO(
    @SerialName("data")
    val data: WishlistResponseDTO
)
