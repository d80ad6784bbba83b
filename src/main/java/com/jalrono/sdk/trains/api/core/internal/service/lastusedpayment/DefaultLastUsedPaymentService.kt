/*
 * Fetches the last used payment details through the API service, turns the network response into a
 * ResultWrapper, and on success converts the body into the public result model with the injected
 * mapper. Exceptions from the fetch, other than a coroutine cancellation, become an Error, and an
 * unsuccessful wrapper is passed on as a new Error that keeps the same cause.
 */
package com.jalrono.sdk.trains.api.core.internal.service.lastusedpayment

import com.jalrono.sdk.trains.api.core.api.service.lastusedpayment.LastUsedPaymentService
import com.jalrono.sdk.trains.api.core.api.service.lastusedpayment.model.LastUsedPaymentRequest
import com.jalrono.sdk.trains.api.core.api.service.lastusedpayment.model.LastUsedPaymentResult
import com.jalrono.sdk.trains.api.core.internal.service.lastusedpayment.apiservice.LastUsedPaymentApiService
import com.jalrono.sdk.trains.api.core.internal.service.lastusedpayment.model.LastUsedPaymentResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.api.network.api.utils.asResultWrapper
import kotlin.coroutines.cancellation.CancellationException

internal class DefaultLastUsedPaymentService(
    private val apiService: LastUsedPaymentApiService,
    private val mapper: Mapper<LastUsedPaymentResponse, LastUsedPaymentResult>,
) : LastUsedPaymentService {
    override suspend fun getLastUsedPaymentDetails(
        lastUsedPaymentRequest: LastUsedPaymentRequest,
    ): ResultWrapper<LastUsedPaymentResult> {
        // Any failure of the call or its conversion but a cancellation becomes an error result
        val response: ResultWrapper<LastUsedPaymentResponse> =
            try {
                apiService.fetchLastUsedPaymentResponse(lastUsedPaymentRequest).asResultWrapper()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ResultWrapper.Error(e)
            }
        return response
            .let { wrapper ->
                if (wrapper.success) {
                    // asResult is reached only when success is true, so the wrapper is known to be
                    // a Result here.
                    val data = wrapper.asResult().data
                    // The mapper runs outside the try block, so an exception thrown while mapping
                    // reaches the caller instead of becoming an Error.
                    ResultWrapper.Result(mapper.mapTo(data))
                } else {
                    ResultWrapper.Error(wrapper.asError().cause)
                }
            }
    }
}
