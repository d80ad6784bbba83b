/*
 * Serializable wishlist request holding a hotel stay's guests, dates, hotel and wishlist
 * identifiers.
 */
package com.jalrono.sdk.hotels.api.models

import kotlinx.serialization.Serializable

/**
 * An absent childAges decodes as empty, but wishlistId must be present, even if null.
 */
@Serializable
data class WishlistRequestDTO(
    val adultCount: Int,
    val checkinDate: String,
    val checkoutDate: String,
    val childAges: List<Int> = emptyList(),
    val childCount: Int,
    val hotelId: Long,
    val hotelInfoToken: String,
    val roomCount: Int,
    val thumbnailImageUrl: String,
    val wishlistId: Long?
)
