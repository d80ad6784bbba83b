/*
 * Maps the map-view answer to the domain HotelInventory: one Inventory per inventory record, in
 * the server's order.
 */
package com.jalrono.sdk.hotels.api.resources

import com.jalrono.hotels.sdk.domain.HotelImage
import com.jalrono.hotels.sdk.domain.HotelInventory
import com.jalrono.hotels.sdk.domain.Inventory
import com.jalrono.hotels.sdk.domain.LatLngPoint
import com.jalrono.hotels.sdk.domain.Money
import com.jalrono.hotels.sdk.domain.WishlistStatus
import com.jalrono.sdk.hotels.api.models.HotelMapViewDataDTO
import com.jalrono.sdk.hotels.api.models.InventoryInfoDTO

/**
 * Keeps the server's order; an empty record list gives a HotelInventory with no inventories.
 */
internal fun HotelMapViewDataDTO.toData(): HotelInventory =
    HotelInventory(inventories = result.inventoryInfoList.map { it.toInventory() })

/**
 * Images are ordered by rank with unranked ones last. For example, ranks 2, none and 1 give 1, 2,
 * then the unranked one. A missing image or amenity list stays null rather than becoming empty,
 * and unnamed amenities are dropped. The displayed base fare becomes dispUtmPriceInt, which the
 * widget reads for its lowest price.
 */
private fun InventoryInfoDTO.toInventory() = Inventory(
    id = locationId,
    hotelId = hotelId,
    name = name,
    location = LatLngPoint(latitude = geoLocationInfo.lat, longitude = geoLocationInfo.lon),
    rating = userRating,
    propertyName = userRatingCategory,
    ratingCount = userRatingCount,
    tripAdvisorRating = starRating,
    images = imageInfoList?.sortedBy { it.rank ?: Int.MAX_VALUE }?.map { HotelImage(url = it.url) },
    amenities = amenities?.mapNotNull { it.name },
    money = fareDetail?.let { Money(dispUtmPriceInt = it.displayedBaseFare, saleableMoneyBd = it.markupDiscountPercent) },
    wishlistStatus = wishlistInfo?.let { WishlistStatus(isWishlisted = it.isWishlisted) },
    hotelInfoToken = hotelInfoToken,
    distanceFromSearchedEntity = distanceFromSearchedEntity
)
