/*
 * Maps wishlist domain requests to API DTOs, and maps API responses back to a domain
 * WishlistResult.
 */
package com.jalrono.sdk.hotels.api.mappers

import com.jalrono.hotels.sdk.domain.WishlistRequest
import com.jalrono.hotels.sdk.domain.WishlistResult
import com.jalrono.sdk.hotels.api.models.WishListApiResponseDTO
import com.jalrono.sdk.hotels.api.models.WishlistRequestDTO
import com.jalrono.sdk.hotels.api.models.WishlistResponseDTO

fun WishlistRequest.toDTO() = WishlistRequestDTO(
    adultCount = adult,
    checkinDate = checkin,
    checkoutDate = checkout,
    roomCount = rooms,
    childAges = childAges,
    childCount = childCount,
    hotelId = hotelId,
    hotelInfoToken = hotelInfoToken,
    thumbnailImageUrl = thumbnailUrl,
    wishlistId = wishlistId,
)

/**
 * A null success becomes false, and a null message becomes an empty string.
 */
fun WishlistResponseDTO.toDomain(): WishlistResult {
    return WishlistResult(
        success = success ?: false,
        message = message.orEmpty()
    )
}
/**
 * Unwraps the envelope's data and reuses the response mapping above.
 */
fun WishListApiResponseDTO.toDomain(): WishlistResult = data.toDomain()
