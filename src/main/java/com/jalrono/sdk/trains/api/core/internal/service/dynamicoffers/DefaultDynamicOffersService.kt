/*
 * Fetches dynamic offers through the API interface and turns the outcome into a domain result. A
 * successful response is run through the injected mapper. Any failure, whether thrown or reported,
 * comes back as an error that carries the original cause; a coroutine cancellation propagates.
 */
package com.jalrono.sdk.trains.api.core.internal.service.dynamicoffers

import com.jalrono.sdk.trains.api.core.api.service.dynamicoffers.DynamicOffersService
import com.jalrono.sdk.trains.api.core.api.service.dynamicoffers.model.DynamicOfferRequest
import com.jalrono.sdk.trains.api.core.api.service.dynamicoffers.model.DynamicOfferResult
import com.jalrono.sdk.trains.api.core.internal.service.dynamicoffers.api.DynamicOffersApiService
import com.jalrono.sdk.trains.api.core.internal.service.dynamicoffers.model.DynamicOfferResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.api.network.api.utils.asResultWrapper
import kotlin.coroutines.cancellation.CancellationException

internal class DefaultDynamicOffersService(
    private val apiService: DynamicOffersApiService,
    private val mapper: Mapper<DynamicOfferResponse, DynamicOfferResult>
) : DynamicOffersService {


    override suspend fun fetchOffers(request: DynamicOfferRequest): ResultWrapper<DynamicOfferResult> {
          // Exceptions thrown by the call or by the conversion, other than a cancellation, are
          // caught here, so the caller receives an Error wrapper instead of an exception.
          val result = try {
              apiService.fetchOffers(request = request).asResultWrapper()
          } catch (e: CancellationException) {
              throw e
          } catch (e: Exception) {
              ResultWrapper.Error(cause = e)
          }

        return if (result.success) {
            val data = result.asResult().data
            ResultWrapper.Result(
                mapper.mapTo(dataModel = data)
            )
        } else {
            // The error is rebuilt rather than returned as is because its type parameter is the
            // response model, not the result model.
            val error = result.asError()
            ResultWrapper.Error(
                cause = error.cause
            )
        }
    }
}
