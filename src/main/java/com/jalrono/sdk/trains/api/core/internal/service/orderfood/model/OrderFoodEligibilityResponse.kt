/*
 * Models the decoded order-food eligibility reply, with the JSON key "stations" read into
 * stationList.
 */
package com.jalrono.sdk.trains.api.core.internal.service.orderfood.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The five strings have no defaults, so decoding fails if any is absent, while missing stations or
 * foodTrainCard become an empty list or null.
 */
@Serializable
internal data class OrderFoodEligibilityResponse(
    @SerialName("stations")
    val stationList: List<FoodOrderStation>? = emptyList(),
    val ctaText: String,
    val provider: String,
    val providerDeepLinkUrl: String,
    val providerIconUrl: String,
    val title: String,
    val foodTrainCard: FoodOrderCard? = null,
)
