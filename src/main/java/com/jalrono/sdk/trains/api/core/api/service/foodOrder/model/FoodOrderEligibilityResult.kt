/*
 * Models the food-order eligibility response as kotlinx.serialization data classes. The top-level
 * result holds button text, a title and provider details, plus three optional cards. The
 * eligibility card nests stations, each station's menu items, and item limits.
 */
package com.jalrono.sdk.trains.api.core.api.service.foodOrder.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key ctaText maps to orderBtnText. Each card defaults to null, so a response may leave
 * it out.
 */
@Serializable
data class FoodOrderEligibilityResult(
    @SerialName("ctaText") val orderBtnText: String,
    val title: String,
    val providerIconUrl: String,
    val provider: String,
    val providerDeepLinkUrl: String,
    val foodEligibilityCard: FoodEligibilityCard? = null,
    val foodOrderCard: FoodOrderCard? = null,
    val foodPartnerCard: FoodOrderCard? = null,
) {
    /**
     * Only availableStations must be present; metadata and content default to null.
     */
    @Serializable
    data class FoodEligibilityCard(
        val availableStations: List<AvailableStation>,
        val metadata: MetaData? = null,
        val foodEligibilityContent: FoodEligibitiyContent? = null
    )

    @Serializable
    data class FoodEligibitiyContent(
        @SerialName("title") val foodSectionTitle: String,
        val message: String,
    )

    @Serializable
    data class AvailableStation(
        val stationCode: String,
        val stationName: String,
        val arrivalDateTimeText: String,
        val restaurantId: String,
        val restaurantName: String,
        val exploreMoreUrl: String,
        val menuItems: List<MenuItem>
    )

    /**
     * The JSON key description maps to menuDescription. Both imageUrl and defaultImageUrl are
     * optional.
     */
    @Serializable
    data class MenuItem(
        val menuItemId: String,
        val menuItemName: String,
        @SerialName("description") val menuDescription: String,
        val price: Double,
        val imageUrl: String? = null,
        val category: FoodCategory? = null,
        val menuCategory: MenuCategory? = null,
        val cuisine: Cuisine? = null,
        val defaultImageUrl: String? = null
    )

    @Serializable
    data class Cuisine(val cuisineName: String)

    @Serializable
    data class FoodCategory(val categoryId: String, val categoryName: String)

    @Serializable
    data class MetaData(val maxQuantityPerItem: Int)

    /**
     * foodOrderCard and foodPartnerCard share this shape. Only cardType and the button fields are
     * non-null.
     */
    @Serializable
    data class FoodOrderCard(
        val cardType: String,
        val imageUrl: String?,
        val topImageUrl: String?,
        val title: String?,
        val subTitle: String?,
        val buttonCtaText: String,
        val buttonActionUrl: String
    )

    /**
     * itemCount is decoded as a String, not a number.
     */
    @Serializable
    data class MenuCategory(val menuCategoryName: String, val itemCount: String)
}
