/*
 * Converts a decoded food-order eligibility response into the public FoodOrderEligibilityResult.
 * mapTo copies the top-level text and provider fields and hands each card to a private converter.
 * The eligibility card goes through mapFoodEligibilityCard, which maps its stations, each
 * station's menu items, its metadata and its content. The order card and the partner card share
 * mapFoodOrderCard because they have the same shape. Absent cards stay null, and no state is kept,
 * so one instance serves any number of responses.
 */
package com.jalrono.sdk.trains.api.core.internal.service.foodOrder.mapper

import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.FoodOrderEligibilityResult
import com.jalrono.sdk.trains.api.core.internal.service.foodOrder.model.FoodOrderEligibilityResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

internal class FoodOrderMapper : Mapper<FoodOrderEligibilityResponse, FoodOrderEligibilityResult> {

    /**
     * Keeps station order and yields an empty list for an empty input, with each station's menu
     * items mapped through mapMenuItems.
     */
    private fun mapAvailableStations(
        stations: List<FoodOrderEligibilityResponse.AvailableStation>,
    ): List<FoodOrderEligibilityResult.AvailableStation> = stations.map { station ->
        FoodOrderEligibilityResult.AvailableStation(
            stationCode = station.stationCode,
            stationName = station.stationName,
            arrivalDateTimeText = station.arrivalDateTimeText,
            restaurantId = station.restaurantId,
            restaurantName = station.restaurantName,
            exploreMoreUrl = station.exploreMoreUrl,
            menuItems = mapMenuItems(station.menuItems),
        )
    }

    private fun mapFoodEligibilityCard(
        dataModel: FoodOrderEligibilityResponse.FoodEligibilityCard?,
    ): FoodOrderEligibilityResult.FoodEligibilityCard? {
        // A missing eligibility card short-circuits here, so its stations, metadata and content
        // are never read.
        if (dataModel == null) {
            return null
        }
        val availableStations = mapAvailableStations(dataModel.availableStations)
        val metadata = mapMetaData(dataModel.metadata)
        // The content block is optional, and when the response lacks it the result's
        // foodEligibilityContent is null.
        val foodEligibilityContent = dataModel.foodEligibilityContent?.let {
            FoodOrderEligibilityResult.FoodEligibitiyContent(
                foodSectionTitle = it.foodSectionTitle,
                message = it.message,
            )
        }

        return FoodOrderEligibilityResult.FoodEligibilityCard(
            availableStations = availableStations,
            metadata = metadata,
            foodEligibilityContent = foodEligibilityContent,
        )
    }

    private fun mapFoodOrderCard(
        dataModel: FoodOrderEligibilityResponse.FoodOrderCard?,
    ): FoodOrderEligibilityResult.FoodOrderCard? = dataModel?.let {
        FoodOrderEligibilityResult.FoodOrderCard(
            cardType = it.cardType?.toString() ?: "",
            imageUrl = it.imageUrl,
            topImageUrl = it.topImageUrl,
            title = it.title?.toString() ?: "",
            subTitle = it.subTitle?.toString() ?: "",
            buttonCtaText = it.buttonCtaText?.toString() ?: "",
            buttonActionUrl = it.buttonActionUrl?.toString() ?: "",
        )
    }

    private fun mapMenuItems(
        menutItems: List<FoodOrderEligibilityResponse.MenuItem>,
    ): List<FoodOrderEligibilityResult.MenuItem> = menutItems.map { item ->
        val category = FoodOrderEligibilityResult.FoodCategory(
            categoryId = item.category?.categoryId?.toString() ?: "",
            categoryName = item.category?.categoryName ?: "",
        )
        // Menu category and cuisine are always built, even when the response omits them, with ""
        // standing in for each absent string.
        val menuCategory = FoodOrderEligibilityResult.MenuCategory(
            menuCategoryName = item.menuCategory?.menuCategoryName ?: "",
            itemCount = item.menuCategory?.itemCount ?: "",
        )
        val cuisine = FoodOrderEligibilityResult.Cuisine(
            cuisineName = item.cuisine?.cuisineName ?: "",
        )

        FoodOrderEligibilityResult.MenuItem(
            menuItemId = item.menuItemId,
            menuItemName = item.menuItemName,
            menuDescription = item.menuDescription,
            price = item.price,
            imageUrl = item.imageUrl,
            category = category,
            menuCategory = menuCategory,
            cuisine = cuisine,
            defaultImageUrl = item.defaultImageUrl,
        )
    }

    /**
     * Passes null through, so a card without metadata carries a null metaData.
     */
    private fun mapMetaData(metaData: FoodOrderEligibilityResponse.MetaData?): FoodOrderEligibilityResult.MetaData? = metaData?.let {
        FoodOrderEligibilityResult.MetaData(
            maxQuantityPerItem = it.maxQuantityPerItem,
        )
    }

    override fun mapTo(dataModel: FoodOrderEligibilityResponse): FoodOrderEligibilityResult = FoodOrderEligibilityResult(
        orderBtnText = dataModel.orderBtnText,
        title = dataModel.title,
        providerIconUrl = dataModel.providerIconUrl,
        provider = dataModel.provider,
        providerDeepLinkUrl = dataModel.providerDeepLinkUrl,
        foodEligibilityCard = mapFoodEligibilityCard(dataModel.foodEligibilityCard),
        foodOrderCard = mapFoodOrderCard(dataModel.foodOrderCard),
        foodPartnerCard = mapFoodOrderCard(dataModel.foodPartnerCard),
    )
}
