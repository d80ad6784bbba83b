/*
 * A serializable request carrying PNR, train, journey date, stations, provider and tenant for a
 * food-order eligibility check, plus a nested enum of page names.
 */
package com.jalrono.sdk.trains.api.core.api.service.foodOrder.model

import kotlinx.serialization.Serializable

/**
 * Callers may omit pageCode, which then holds an empty string.
 */
@Serializable
data class FoodOrderEligibilityRequest(
    val pnrNumber: String,
    val trainNumber: String,
    val dateOfJourney: String,
    val sourceStation: String,
    val destinationStation: String,
    val preferredProvider: String,
    val tenant: String,
    val pageCode: String = ""
) {
    /**
     * Each entry's pageName matches its constant name exactly.
     */
    enum class Page(val pageName: String) {
        TrainTripDetails("TrainTripDetails"),
        TrainHomePage("TrainHomePage"),
        FoodHomePage("FoodHomePage")
    }
}
