/*
 * Describes a decoded food-ordering eligibility response, mapping JSON keys onto properties
 * through SerialName.
 */
package com.jalrono.sdk.trains.api.core.api.service.orderfood.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Strings without defaults must be present or decoding fails; an absent stations key decodes to an
 * empty list, an explicit null to null.
 */
@Serializable
data class OrderFoodEligibilityResult(
    @SerialName("stations") val stationList: List<FoodOrderStationResult>? = listOf(),
    @SerialName("ctaText") val ctaText: String,
    @SerialName("provider") val provider: String,
    @SerialName("providerDeepLinkUrl") val providerDeepLinkUrl: String,
    @SerialName("providerIconUrl") val providerIconUrl: String,
    @SerialName("title") val title: String,
    @SerialName("foodTrainCard") val foodTrainCard: FoodOrderCard? = null,
)
