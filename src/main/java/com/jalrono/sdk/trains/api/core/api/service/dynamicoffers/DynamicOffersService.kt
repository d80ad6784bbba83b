/*
 * Declares one suspending operation that turns a DynamicOfferRequest into a DynamicOfferResult
 * wrapped in ResultWrapper.
 */
package com.jalrono.sdk.trains.api.core.api.service.dynamicoffers

import com.jalrono.sdk.trains.api.core.api.service.dynamicoffers.model.DynamicOfferRequest
import com.jalrono.sdk.trains.api.core.api.service.dynamicoffers.model.DynamicOfferResult
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper

interface DynamicOffersService {
    /**
     * Callers must invoke this from a coroutine or another suspend function.
     */
    suspend fun fetchOffers(
        request: DynamicOfferRequest,
    ): ResultWrapper<DynamicOfferResult>
}
