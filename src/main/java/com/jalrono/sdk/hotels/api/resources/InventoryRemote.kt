/*
 * Wraps a HotelInventoryApi so that map-view inventory lookups and wishlist add/remove calls each
 * return a Kotlin Result holding either a domain value or a typed exception. Each public method
 * maps its input to a DTO and calls the API. A successful transport result then goes to a private
 * ApiResponse parser, while a failed one has its throwable mapped to a no-internet, HTTP-status or
 * unknown error. The methods share no state beyond the injected API and can be called in any
 * order.
 */
package com.jalrono.sdk.hotels.api.resources

import com.jalrono.hotels.sdk.domain.HotelInventory
import com.jalrono.hotels.sdk.domain.MapViewRequest
import com.jalrono.hotels.sdk.domain.WishlistRequest
import com.jalrono.hotels.sdk.domain.WishlistResult
import com.jalrono.lib.network.models.ApiResponse
import com.jalrono.sdk.hotels.api.mappers.toDTO
import com.jalrono.sdk.hotels.api.mappers.toDomain
import com.jalrono.sdk.hotels.api.models.HotelMapViewDataDTO
import com.jalrono.sdk.hotels.api.models.WishlistResponseDTO
import com.jalrono.sdk.hotels.api.models.toDTO
import com.jalrono.sdk.hotels.api.repository.HotelInventoryException
import com.jalrono.sdk.hotels.api.repository.HotelWishlistException
import io.ktor.client.plugins.ServerResponseException
import java.io.IOException

/**
 * Holds only the injected API, so one instance can serve all three operations.
 */
class InventoryRemote(private val hotelInventoryApi: HotelInventoryApi) {

    /**
     * Sends a request to the Inventory API via Ktor and translates the response.
     * @param request The request payloads
     * @return A [Result.success] with the response data or a [Result.failure] with the appropriate
     * [HotelInventoryException].
     */
    suspend fun getInventoryRemote(request: MapViewRequest): Result<HotelInventory> {
        val result = hotelInventoryApi.getInventory(request.toDTO())
        return if (result.isSuccess) {
            // A successful Result can still hold null, which is reported as
            // UnexpectedRemoteResponse instead of being parsed.
            val response = result.getOrNull()
                ?: return Result.failure(HotelInventoryException.UnexpectedRemoteResponse)
            // The body itself may carry a server error, so a successful call does not guarantee a
            // successful lookup.
            response.parseApiResponse()
        } else {
            // Throwables are matched in order: IOException means no network,
            // ServerResponseException keeps only the status description (a 503 becomes
            // HotelInventoryApiError("Service Unavailable")), and anything else is wrapped
            // unchanged.
            Result.failure(
                when (val throwable = result.exceptionOrNull()) {
                    is IOException -> HotelInventoryException.HotelInventoryNoInternet
                    // 4xx, 5xx error
                    is ServerResponseException ->
                        HotelInventoryException.HotelInventoryApiError(throwable.response.status.description)

                    else -> HotelInventoryException.UnknownError(throwable)
                }
            )
        }
    }

    /**
     * Follows the inventory flow but with wishlist exceptions. Its ApiError also keeps the numeric
     * status, so a 500 yields ApiError(500, "Internal Server Error").
     */
    suspend fun addToWishlist(wishlistRequest: WishlistRequest): Result<WishlistResult> {
        val result = hotelInventoryApi.addToWishlist(wishlistRequest.toDTO())
        return if (result.isSuccess) {
            val response = result.getOrNull()
                ?: return Result.failure(HotelWishlistException.UnexpectedRemoteResponse)
            response.wishListParseApiResponse()
        } else {
            Result.failure(
                when (val throwable = result.exceptionOrNull()) {
                    is IOException -> HotelWishlistException.NoInternet
                    is ServerResponseException -> HotelWishlistException.ApiError(
                        throwable.response.status.value,
                        throwable.response.status.description
                    )

                    else -> HotelWishlistException.UnknownError(throwable)
                }
            )
        }
    }

    /**
     * Sends the bare hotel id to the API. Result handling matches addToWishlist, so callers can
     * treat both wishlist outcomes alike.
     */
    suspend fun removeFromWishlistRemote(hotelId: Long): Result<WishlistResult> {
        val result = hotelInventoryApi.removeFromWishlist(hotelId)
        return if (result.isSuccess) {
            val response = result.getOrNull()
                ?: return Result.failure(HotelWishlistException.UnexpectedRemoteResponse)
            response.wishListParseApiResponse()
        } else {
            Result.failure(
                when (val throwable = result.exceptionOrNull()) {
                    is IOException -> HotelWishlistException.NoInternet
                    is ServerResponseException -> HotelWishlistException.ApiError(
                        throwable.response.status.value,
                        throwable.response.status.description
                    )

                    else -> HotelWishlistException.UnknownError(throwable)
                }
            )
        }
    }

}

/**
 * Parses the API response for hotel inventory data.
 *
 * @receiver [ApiResponse] containing the hotel inventory response.
 * @return [Result] containing [HotelInventory] if data is present, an
 *         [HotelInventoryException.InventoryRemoteException] built from the response error, or
 *         [HotelInventoryException.UnexpectedRemoteResponse] when neither is set.
 */
private fun ApiResponse<HotelMapViewDataDTO>.parseApiResponse(): Result<HotelInventory> {
    // Data takes precedence: when it is present, the error field is never read.
    data?.let {
        return Result.success(it.toData())
    }
    // Reached only when data is null; the failure carries the server's error code and message.
    val responseError = error ?: return Result.failure(HotelInventoryException.UnexpectedRemoteResponse)
    return Result.failure(HotelInventoryException.InventoryRemoteException(responseError.code, responseError.errorMessage))
}


/**
 * Parses the API response for wishlist operations.
 *
 * @receiver [ApiResponse] containing the wishlist response.
 * @return [Result] containing the mapped domain value if data is present, a [HotelWishlistException.WishlistRemoteException]
 *         if there's a remote error, or [HotelWishlistException.UnexpectedRemoteResponse] otherwise.
 */
private fun ApiResponse<WishlistResponseDTO>.wishListParseApiResponse(): Result<WishlistResult> {
    // Checks data first, then error, and falls back to UnexpectedRemoteResponse when neither is
    // set, so a body with both fields set counts as success.
    if (this.data != null) {
        return Result.success(this.data!!.toDomain())
    } else if (this.error != null) {
        return Result.failure(
            HotelWishlistException.WishlistRemoteException(this.error!!.code, this.error!!.errorMessage)
        )
    } else {
        return Result.failure(HotelWishlistException.UnexpectedRemoteResponse)
    }
}
