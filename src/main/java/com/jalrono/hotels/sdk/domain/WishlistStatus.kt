/*
 * Whether a hotel is on the user's wishlist.
 */
package com.jalrono.hotels.sdk.domain

data class WishlistStatus(
    val isWishlisted: Boolean
)
