/*
 * Models the fare details of an availability response as plain values for kotlinx.serialization to
 * encode and decode, with every amount stored as a Double.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.model

import kotlinx.serialization.Serializable

/**
 * The outer class declares no properties of its own, so all the data sits in the nested FareInfo,
 * which is written as AvailabilityResponse.FareInfo.
 */
@Serializable
class AvailabilityResponse {
    // Fare breakdown; every amount is required when decoding.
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
