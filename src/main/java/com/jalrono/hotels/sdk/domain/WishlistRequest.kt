/*
 * Adds a hotel to the wishlist for the searched stay: hotel, guests, dates, the first image and
 * the wishlist to put it in.
 */
package com.jalrono.hotels.sdk.domain

data class WishlistRequest(
    val hotelId: Long,
    val adult: Int,
    val checkin: String,
    val checkout: String,
    val childAges: List<Int>,
    val childCount: Int,
    val hotelInfoToken: String,
    val rooms: Int,
    val thumbnailUrl: String,
    val wishlistId: Long?
)
