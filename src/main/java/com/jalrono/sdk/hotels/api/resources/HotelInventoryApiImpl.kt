/*
 * Sends hotel inventory and wishlist requests through one shared Ktor HttpClient, each call
 * building its URL from a typed resource object and returning the decoded ApiResponse wrapped in a
 * Result by safeApiCall.
 */
package com.jalrono.sdk.hotels.api.resources

import com.jalrono.lib.network.common.safeApiCall
import com.jalrono.lib.network.models.ApiResponse
import com.jalrono.sdk.hotels.api.models.HotelMapViewDataDTO
import com.jalrono.sdk.hotels.api.models.MapViewRequestDTO
import com.jalrono.sdk.hotels.api.models.WishlistRequestDTO
import com.jalrono.sdk.hotels.api.models.WishlistResponseDTO
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.resources.delete
import io.ktor.client.plugins.resources.post
import io.ktor.client.request.header
import io.ktor.client.request.setBody

/**
 * The injected client needs the Ktor Resources plugin and JSON serialization installed, because
 * the resource-based routes and setBody/body depend on them.
 */
class HotelInventoryApiImpl(
    private val client: HttpClient
) : HotelInventoryApi {

    override suspend fun getInventory(requestDTO: MapViewRequestDTO): Result<ApiResponse<HotelMapViewDataDTO>> =
        safeApiCall {
            // The body() call takes its target type from the function's declared return type, so
            // the response is decoded as ApiResponse<HotelMapViewDataDTO>.
            client.post(InventoryResource()) {
                header("Content-Type", "application/json")
                setBody(requestDTO)
            }.body()
        }

    override suspend fun addToWishlist(requestDTO: WishlistRequestDTO): Result<ApiResponse<WishlistResponseDTO>> =
        safeApiCall {
            client.post(WishlistResource()) {
                header("Content-Type", "application/json")
                setBody(requestDTO)
            }.body()
        }

    override suspend fun removeFromWishlist(hotelId: Long): Result<ApiResponse<WishlistResponseDTO>> =
        safeApiCall {
            // The hotel id goes in through the resource object rather than a request body, so only
            // the header is set here.
            client.delete(RemoveWishlistResource(hotelId)) {
                header("Content-Type", "application/json")
            }.body()
        }
}
