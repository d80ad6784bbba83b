/*
 * Declares the one suspending endpoint that sends a LastUsedPaymentRequest and returns the raw
 * response in an ApiResponse; Ktorfit builds its implementation.
 */
package com.jalrono.sdk.trains.api.core.internal.service.lastusedpayment.apiservice

import com.jalrono.sdk.trains.api.core.api.service.lastusedpayment.model.LastUsedPaymentRequest
import com.jalrono.sdk.trains.api.core.internal.service.lastusedpayment.model.LastUsedPaymentResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse

internal interface LastUsedPaymentApiService {
    suspend fun fetchLastUsedPaymentResponse(
        request: LastUsedPaymentRequest,
    ): ApiResponse<LastUsedPaymentResponse>
}
