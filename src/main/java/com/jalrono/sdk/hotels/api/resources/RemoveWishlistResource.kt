/*
 * Ktor resource for the wishlist path; hotelId, absent from the path template, becomes a query
 * parameter.
 */
package com.jalrono.sdk.hotels.api.resources

import io.ktor.resources.Resource
import kotlinx.serialization.Serializable

@Serializable
@Resource("accommodation-search/api/v1/accommodations/wishlist")
class RemoveWishlistResource(
    val hotelId: Long
)
