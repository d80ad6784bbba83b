/*
 * Copies an order-food eligibility response field by field into the public result model. Each
 * station and the optional food card are converted by private helpers.
 */
package com.jalrono.sdk.trains.api.core.internal.service.orderfood.mapper

import com.jalrono.sdk.trains.api.core.api.service.orderfood.model.FoodOrderCard
import com.jalrono.sdk.trains.api.core.api.service.orderfood.model.FoodOrderStationResult
import com.jalrono.sdk.trains.api.core.api.service.orderfood.model.OrderFoodEligibilityResult
import com.jalrono.sdk.trains.api.core.internal.service.orderfood.model.FoodOrderStation
import com.jalrono.sdk.trains.api.core.internal.service.orderfood.model.OrderFoodEligibilityResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

internal class OrderFoodEligibilityMapper : Mapper<OrderFoodEligibilityResponse, OrderFoodEligibilityResult> {

    override fun mapTo(dataModel: OrderFoodEligibilityResponse): OrderFoodEligibilityResult {

        // A missing station list stays null rather than becoming empty. A present list, even an
        // empty one, is copied into a new ArrayList.
        return OrderFoodEligibilityResult(
            stationList = dataModel.stationList?.map { mapTo(it) }?.let { ArrayList(it) },
            ctaText = dataModel.ctaText,
            provider = dataModel.provider,
            providerDeepLinkUrl = dataModel.providerDeepLinkUrl,
            providerIconUrl = dataModel.providerIconUrl,
            title = dataModel.title,
            foodTrainCard = mapToFoodTrainCard(dataModel.foodTrainCard)
        )
    }

    /**
     * This overload is picked by parameter type. Only the code, deep link and call-to-action text
     * reach the public station.
     */
    private fun mapTo(foodOrderStation: FoodOrderStation) =
        FoodOrderStationResult(
            stationCode = foodOrderStation.stationCode,
            providerDeepLinkUrl = foodOrderStation.providerDeepLinkUrl,
            ctaText = foodOrderStation.ctaText
        )

    /**
     * The parameter type is written out in full because the internal and public card models share
     * the name FoodOrderCard.
     */
    private fun mapToFoodTrainCard(foodTrainCard: com.jalrono.sdk.trains.api.core.internal.service.orderfood.model.FoodOrderCard?): FoodOrderCard? {
        // A null card stays null. Otherwise each null field becomes an empty string, so cardType
        // null with title "Meals" maps to cardType "" and title "Meals".
        return foodTrainCard?.let {
            FoodOrderCard(
                cardType = foodTrainCard.cardType ?: "",
                imageUrl = foodTrainCard.imageUrl ?: "",
                topImageUrl = foodTrainCard.topImageUrl ?: "",
                title = foodTrainCard.title ?: "",
                subTitle = foodTrainCard.subTitle ?: "",
                buttonCtaText = foodTrainCard.buttonCtaText ?: "",
                buttonActionUrl = foodTrainCard.buttonActionUrl ?: ""
            )
        }
    }
}
