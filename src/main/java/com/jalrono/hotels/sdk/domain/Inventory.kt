/*
 * One hotel shown on the map and in the card strip: where it is, its ratings, images, first
 * amenities, price per night and whether the user has wishlisted it.
 */
package com.jalrono.hotels.sdk.domain

data class Inventory(
    val id: Long,
    val hotelId: Long,
    val name: String,
    val location: LatLngPoint,
    val rating: String?,
    val propertyName: String?,
    val ratingCount: Int?,
    val tripAdvisorRating: Int?,
    val images: List<HotelImage>?,
    val amenities: List<String>?,
    val money: Money?,
    val wishlistStatus: WishlistStatus?,
    val hotelInfoToken: String,
    val distanceFromSearchedEntity: String?
)

data class HotelImage(
    val url: String
)

/**
 * The price shown per night and room, and the sale label (e.g. "20% off") when there is one.
 */
data class Money(
    val dispUtmPriceInt: Int,
    val saleableMoneyBd: String?
)
