/*
 * Defines a suspending lookup from a LastUsedPaymentRequest to a LastUsedPaymentResult, wrapped in
 * ResultWrapper.
 */
package com.jalrono.sdk.trains.api.core.api.service.lastusedpayment

import com.jalrono.sdk.trains.api.core.api.service.lastusedpayment.model.LastUsedPaymentRequest
import com.jalrono.sdk.trains.api.core.api.service.lastusedpayment.model.LastUsedPaymentResult
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper

/**
 * To get last used payment method
 *
 */
interface LastUsedPaymentService {
    /**
     * Must be called from a coroutine or another suspend function.
     */
    suspend fun getLastUsedPaymentDetails(lastUsedPaymentRequest: LastUsedPaymentRequest): ResultWrapper<LastUsedPaymentResult>

}
