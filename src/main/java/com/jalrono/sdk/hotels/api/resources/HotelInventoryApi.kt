/*
 * Declares suspending hotel inventory and wishlist calls, each returning Result<Unit>, so success
 * carries no data and only a failure holds a Throwable.
 */
package com.jalrono.sdk.hotels.api.resources

import com.jalrono.sdk.hotels.api.models.MapViewRequestDTO
import com.jalrono.sdk.hotels.api.models.WishlistRequestDTO

interface HotelInventoryApi {

    suspend fun getInventory(requestDTO: MapViewRequestDTO): Result<Unit>
    suspend fun addToWishlist(requestDTO: WishlistRequestDTO): Result<Unit>
    suspend fun removeFromWishlist(hotelId: Long): Result<Unit>
}
