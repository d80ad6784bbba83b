/*
 * Declares suspending hotel inventory and wishlist calls, each returning a Result that holds the
 * decoded ApiResponse, or the Throwable of a failed call.
 */
package com.jalrono.sdk.hotels.api.resources

import com.jalrono.lib.network.models.ApiResponse
import com.jalrono.sdk.hotels.api.models.HotelMapViewDataDTO
import com.jalrono.sdk.hotels.api.models.MapViewRequestDTO
import com.jalrono.sdk.hotels.api.models.WishlistRequestDTO
import com.jalrono.sdk.hotels.api.models.WishlistResponseDTO

interface HotelInventoryApi {

    suspend fun getInventory(requestDTO: MapViewRequestDTO): Result<ApiResponse<HotelMapViewDataDTO>>
    suspend fun addToWishlist(requestDTO: WishlistRequestDTO): Result<ApiResponse<WishlistResponseDTO>>
    suspend fun removeFromWishlist(hotelId: Long): Result<ApiResponse<WishlistResponseDTO>>
}
