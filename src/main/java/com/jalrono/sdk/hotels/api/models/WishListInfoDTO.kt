/*
 * Holds the wishlisted flag, decoded from the "isWishlisted" key, which has no default and so must
 * be present.
 */
package com.jalrono.sdk.hotels.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WishListInfoDTO(
    @SerialName("isWishlisted")
    val isWishlisted: Boolean
)
