/*
 * Models the food-order eligibility JSON response, which is decoded with kotlinx.serialization.
 * Top-level text and provider fields come with up to three optional cards. The eligibility card
 * nests a list of stations, and each station holds a restaurant and its menu items. Properties
 * without a default must appear in the payload or decoding fails, while properties defaulting to
 * null may be left out.
 */
package com.jalrono.sdk.trains.api.core.internal.service.foodOrder.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key "ctaText" fills orderBtnText, and foodOrderCard and foodPartnerCard share one
 * FoodOrderCard shape.
 */
@Serializable
internal data class FoodOrderEligibilityResponse(
    @SerialName("ctaText")
    val orderBtnText: String,
    val title: String,
    val providerIconUrl: String,
    val provider: String,
    val providerDeepLinkUrl: String,
    val foodEligibilityCard: FoodEligibilityCard? = null,
    val foodOrderCard: FoodOrderCard? = null,
    val foodPartnerCard: FoodOrderCard? = null,
) {
    /**
     * availableStations is required; the card-level metadata sits beside an optional metadata on
     * each AvailableStation.
     */
    @Serializable
    data class FoodEligibilityCard(
        val availableStations: List<AvailableStation>,
        val metadata: MetaData? = null,
        val foodEligibilityContent: FoodEligibitiyContent? = null
    )

    /**
     * The JSON key "title" fills foodSectionTitle.
     */
    @Serializable
    data class FoodEligibitiyContent(
        @SerialName("title")
        val foodSectionTitle: String,
        val message: String
    )

    @Serializable
    data class MetaData(
        val maxQuantityPerItem: Int
    )

    /**
     * Id, name, "description" and price are required; image and classification fields may be
     * absent.
     */
    @Serializable
    data class MenuItem(
        val menuItemId: String,
        val menuItemName: String,
        @SerialName("description")
        val menuDescription: String,
        val price: Double,
        val imageUrl: String? = null,
        val category: FoodCategory? = null,
        val menuCategory: MenuCategory? = null,
        val cuisine: Cuisine? = null,
        val defaultImageUrl: String? = null
    )

    /**
     * itemCount is typed as String, not a number.
     */
    @Serializable
    data class MenuCategory(
        val menuCategoryName: String,
        val itemCount: String
    )

    @Serializable
    data class Cuisine(
        val cuisineName: String
    )

    @Serializable
    data class FoodCategory(
        val categoryId: Int,
        val categoryName: String
    )

    @Serializable
    data class AvailableStation(
        val stationCode: String,
        val stationName: String,
        val arrivalDateTimeText: String,
        val restaurantId: String,
        val restaurantName: String,
        val exploreMoreUrl: String,
        val menuItems: List<MenuItem>,
        val metadata: MetaData? = null
    )

    // All fields are required in the payload but may be null.
    @Serializable
    data class FoodOrderCard(
        val cardType: String?,
        val imageUrl: String?,
        val topImageUrl: String?,
        val title: String?,
        val subTitle: String?,
        val buttonCtaText: String?,
        val buttonActionUrl: String?,
    )
}
