/*
 * Wishlist reply where absent success or message fields decode as null.
 */
package com.jalrono.sdk.hotels.api.models

import kotlinx.serialization.Serializable

@Serializable
data class WishlistResponseDTO(
    val success: Boolean? = null,
    val message: String? = null
)
