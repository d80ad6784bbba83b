/*
 * Serializable response model carrying a nullable list of coupon offers, each with its messages,
 * instant discount, usability flag and terms text.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.microservice.travelguarantee

import kotlinx.serialization.Serializable

@Serializable
data class UserOfferResult(
    val offers: List<OfferResult>?
) {
    /**
     * Only couponType has a default of null, so it alone can be left out when constructing an
     * offer or, with the default Json settings, when decoding one.
     */
    @Serializable
    data class OfferResult(
        val applyMessage: String?,
        val couponCode: String?,
        val displayMessage: String?,
        val errorMessage: String?,
        val instantDiscount: Double?,
        val termsAndConditions: String?,
        val usable: Boolean?,
        val tnC: List<String>?,
        val couponType: String? = null
    )
}
