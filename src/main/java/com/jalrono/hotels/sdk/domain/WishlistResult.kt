/*
 * The server's answer to a wishlist add or remove.
 */
package com.jalrono.hotels.sdk.domain

data class WishlistResult(
    val success: Boolean,
    val message: String
)
