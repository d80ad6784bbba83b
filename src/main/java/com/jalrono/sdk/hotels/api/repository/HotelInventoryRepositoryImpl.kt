/*
 * Implements the repository by passing each call to InventoryRemote and reshaping its Result. A
 * success with a value passes through unchanged. A success without a value becomes a typed
 * failure. A failure keeps its exception and falls back to an UnknownError. The only state is the
 * injected remote.
 */
package com.jalrono.sdk.hotels.api.repository

import com.jalrono.hotels.sdk.domain.HotelInventory
import com.jalrono.hotels.sdk.domain.MapViewRequest
import com.jalrono.hotels.sdk.domain.WishlistRequest
import com.jalrono.hotels.sdk.domain.WishlistResult
import com.jalrono.sdk.hotels.api.resources.InventoryRemote

class HotelInventoryRepositoryImpl(
    private val mapViewRemote: InventoryRemote
) : HotelInventoryRepository {

    override suspend fun getHotelInventory(request: MapViewRequest): Result<HotelInventory> {
        mapViewRemote.getInventoryRemote(request).let {
            return if(it.isSuccess) {
                // The return inside the elvis exits the whole function, so Result.success is never
                // built with null; instead a failure with NoInventoryFoundException is returned.
                Result.success(it.getOrNull() ?: return Result.failure(HotelInventoryException.NoInventoryFoundException))
            } else Result.failure<HotelInventory>(it.exceptionOrNull() ?: HotelInventoryException.UnknownError())
        }
    }

    override suspend fun addToWishlist(request: WishlistRequest): Result<WishlistResult> {
        mapViewRemote.addToWishlist(request).let { it ->
            return if(it.isSuccess) {
                // This follows the same pattern as the inventory call, but the failures come from
                // HotelWishlistException.
                Result.success(it.getOrNull() ?: return Result.failure(HotelWishlistException.NoInternet))
            } else Result.failure<WishlistResult>(it.exceptionOrNull() ?: HotelWishlistException.UnknownError())
        }
    }

    override suspend fun removeFromWishlist(hotelId: Long): Result<WishlistResult> {
        mapViewRemote.removeFromWishlistRemote(hotelId).let { it ->
            return if(it.isSuccess) {
                Result.success(
                    it.getOrNull() ?: return Result.failure(
                        HotelWishlistException.NoInternet
                    )
                )
            } else Result.failure<WishlistResult>(
                it.exceptionOrNull() ?: HotelWishlistException.UnknownError()
            )
        }
    }
}
