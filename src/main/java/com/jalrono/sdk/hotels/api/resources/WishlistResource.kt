/*
 * Parameterless Ktor resource for the same wishlist path that RemoveWishlistResource targets.
 */
package com.jalrono.sdk.hotels.api.resources

import io.ktor.resources.Resource
import kotlinx.serialization.Serializable

@Serializable
@Resource("accommodation-search/api/v1/accommodations/wishlist")
class WishlistResource
