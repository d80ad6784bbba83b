/*
 * Turns a decoded offers response into the public UserOfferResult by copying each offer field for
 * field. mapTo drives the conversion and hands each offer to mapOffer.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import com.jalrono.sdk.trains.api.core.api.service.insurance.microservice.travelguarantee.UserOfferResult
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

/**
 * @suppress
 */
internal class UserOfferResponseToResultMapper : Mapper<UserOfferResponse, UserOfferResult> {

    /**
     * Copies every field unchanged, including the tnC list, so null values pass through as null.
     */
    private fun mapOffer(offer: UserOfferResponse.Offer): UserOfferResult.OfferResult {
        return UserOfferResult.OfferResult(
            applyMessage = offer.applyMessage,
            couponCode = offer.couponCode,
            displayMessage = offer.displayMessage,
            errorMessage = offer.errorMessage,
            instantDiscount = offer.instantDiscount,
            termsAndConditions = offer.termsAndConditions,
            usable = offer.usable,
            tnC = offer.tnC,
            couponType = offer.couponType
        )
    }

    override fun mapTo(dataModel: UserOfferResponse): UserOfferResult {
        // A null offers list stays null rather than becoming empty. An empty list maps to an empty
        // list, and offer order is kept.
        return UserOfferResult(offers = dataModel.offers?.map { mapOffer(it) })
    }
}
