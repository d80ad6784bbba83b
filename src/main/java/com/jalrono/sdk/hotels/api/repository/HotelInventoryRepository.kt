/*
 * Defines loading hotel inventory for a map view and adding or removing wishlist entries; each
 * suspend call returns a Result holding either the value or an exception.
 */
package com.jalrono.sdk.hotels.api.repository

import com.jalrono.hotels.sdk.domain.MapViewRequest
import com.jalrono.hotels.sdk.domain.WishlistRequest
import com.jalrono.hotels.sdk.domain.WishlistResult
import com.jalrono.hotels.sdk.domain.HotelInventory

interface HotelInventoryRepository {

  suspend fun getHotelInventory(
        request: MapViewRequest,
    ): Result<HotelInventory>

    suspend fun addToWishlist(
        request: WishlistRequest,
    ): Result<WishlistResult>

    suspend fun removeFromWishlist(
        hotelId: Long
    ): Result<WishlistResult>
}
