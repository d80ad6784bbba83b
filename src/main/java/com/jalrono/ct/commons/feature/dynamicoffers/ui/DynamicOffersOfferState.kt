/*
 * Pairs an optional image and lottie asset for an offer; both default to null.
 */
package com.jalrono.ct.commons.feature.dynamicoffers.ui

import com.jalrono.sdk.trains.api.core.api.service.dynamicoffers.model.DynamicOfferResult

data class DynamicOffersOfferState(
    val image: DynamicOfferResult.DynamicOfferAsset? = null,
    val lottie: DynamicOfferResult.DynamicOfferAsset? = null
)
