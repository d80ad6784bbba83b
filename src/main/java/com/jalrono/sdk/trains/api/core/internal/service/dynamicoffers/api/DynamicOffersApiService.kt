/*
 * Declares the suspending network call that takes a dynamic offer request and returns the raw
 * offer response wrapped in an ApiResponse.
 */
package com.jalrono.sdk.trains.api.core.internal.service.dynamicoffers.api

import com.jalrono.sdk.trains.api.core.api.service.dynamicoffers.model.DynamicOfferRequest
import com.jalrono.sdk.trains.api.core.internal.service.dynamicoffers.model.DynamicOfferResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse

internal interface DynamicOffersApiService {

    suspend fun fetchOffers(request: DynamicOfferRequest): ApiResponse<DynamicOfferResponse>
}
