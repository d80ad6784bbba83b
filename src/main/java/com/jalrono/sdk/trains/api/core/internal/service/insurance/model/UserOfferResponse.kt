/*
 * Describes the serializable shape of an offers payload: an optional list of offers, each carrying
 * messages, a coupon code, a discount, terms and a usability flag.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserOfferResponse(
    val offers: List<Offer>?
) {
    /**
     * Every field is nullable. Only couponType has a default, so under default decoding it alone
     * may be missing from the input. The JSON key termsConditions fills tnC.
     */
    @Serializable
    data class Offer(
        val applyMessage: String?,
        val couponCode: String?,
        val displayMessage: String?,
        val errorMessage: String?,
        val instantDiscount: Double?,
        val termsAndConditions: String?,
        @SerialName("termsConditions")
        val tnC: List<String>?,
        val usable: Boolean?,
        val couponType: String? = null
    )
}
