/*
 * Holds one hotel's inventory record as decoded by kotlinx.serialization, gathering ids, ratings,
 * images, amenities, coordinates, fare and wishlist data, with the nested parts held in their own
 * DTO types.
 */
package com.jalrono.sdk.hotels.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with no default must be present in the input, or decoding throws. topOfferings and
 * distanceFromSearchedEntity are nullable but have no default, so by default their keys are still
 * required, though null is accepted. The other nullable fields become null when their keys are
 * absent. userRating and distanceFromSearchedEntity are kept as strings, not parsed into numbers.
 */
@Serializable
data class InventoryInfoDTO(
    @SerialName("locationId") val locationId: Long,
    @SerialName("hotelId") val hotelId: Long,
    @SerialName("name") val name: String,
    @SerialName("locality") val locality: String? = null,
    @SerialName("city") val city: String? = null,
    @SerialName("userRating") val userRating: String? = null,
    @SerialName("userRatingCategory") val userRatingCategory: String? = null,
    @SerialName("starRating") val starRating: Int? = null,
    @SerialName("userRatingCount") val userRatingCount: Int? = null,
    @SerialName("imageInfoList") val imageInfoList: List<ImageDataDTO>? = null,
    @SerialName("topOfferings") val topOfferings: List<String>?,
    @SerialName("wishlistInfo") val wishlistInfo: WishListInfoDTO? = null,
    @SerialName("amenities") val amenities: List<AmenityDTO>? = null,
    @SerialName("geoLocationInfo") val geoLocationInfo: HotelCoordinateDTO,
    @SerialName("description") val description: String? = null,
    @SerialName("fareDetail") val fareDetail: MapViewFareDetailDTO? = null,
    @SerialName("hotelInfoToken") val hotelInfoToken: String,
    @SerialName("distanceFromSearchedEntity") val distanceFromSearchedEntity: String?
)
