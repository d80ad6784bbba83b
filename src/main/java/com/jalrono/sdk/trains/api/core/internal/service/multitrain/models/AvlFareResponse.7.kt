/*
 * Holds a fare breakdown decoded with kotlinx.serialization, wrapping a single record of
 * individual charges and totals.
 */
package com.jalrono.sdk.trains.api.core.internal.service.multitrain.models

import kotlinx.serialization.Serializable

/**
 * fareInfo has no default, so decoding fails when it is absent.
 */
@Serializable
internal data class AvlFareResponse(
    val fareInfo: FareInfo,
) {
    /**
     * Every amount is a required non-null Double; the totals are stored as received, not summed
     * from the parts.
     */
    @Serializable
    data class FareInfo(
        val baseFare: Double,
        val cateringCharge: Double,
        val dynamicFare: Double,
        val fuelAmount: Double,
        val otherCharge: Double,
        val reservationCharge: Double,
        val serviceTax: Double,
        val superfastCharge: Double,
        val tatkalFare: Double,
        val totalCollectibleAmount: Double,
        val totalConcession: Double,
        val totalFare: Double,
        val travelInsuranceCharge: Double,
        val travelInsuranceServiceTax: Double,
        val wpServiceCharge: Double,
        val wpServiceTax: Double,
    )
}
