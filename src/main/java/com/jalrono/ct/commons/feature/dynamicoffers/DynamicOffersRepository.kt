/*
 * Fetches the dynamic offers of a page from the trains core API on the given dispatcher.
 */
package com.jalrono.ct.commons.feature.dynamicoffers

import com.jalrono.sdk.trains.api.core.api.service.dynamicoffers.DynamicOffersService
import com.jalrono.sdk.trains.api.core.api.service.dynamicoffers.model.DynamicOfferRequest
import com.jalrono.sdk.trains.api.core.api.service.dynamicoffers.model.DynamicOfferResult
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Callers see a single suspend fetch, and the service's ResultWrapper reaches them unchanged.
 */
interface DynamicOffersRepository {
    suspend fun fetchOffers(request: DynamicOfferRequest): ResultWrapper<DynamicOfferResult>
}

class DynamicOffersRepositoryImpl(
    private val service: DynamicOffersService,
    private val dispatcher: CoroutineDispatcher,
) : DynamicOffersRepository {
    /**
     * withContext runs the service call on the injected dispatcher, so the caller's thread is not
     * blocked. The result is returned as is, and cancelling the calling coroutine also cancels the
     * call.
     */
    override suspend fun fetchOffers(request: DynamicOfferRequest): ResultWrapper<DynamicOfferResult> =
        withContext(dispatcher) { service.fetchOffers(request) }
}
