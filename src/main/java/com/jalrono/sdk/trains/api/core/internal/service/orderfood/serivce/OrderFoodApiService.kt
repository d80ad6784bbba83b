/*
 * Declares the suspend call that fetches order-food eligibility for a request and returns the
 * server's eligibility response wrapped in an ApiResponse.
 */
package com.jalrono.sdk.trains.api.core.internal.service.orderfood.serivce

import com.jalrono.sdk.trains.api.core.api.service.orderfood.model.OrderFoodEligibilityRequest
import com.jalrono.sdk.trains.api.core.internal.service.orderfood.model.OrderFoodEligibilityResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse

internal interface OrderFoodApiService {

    suspend fun fetchOrderFoodEligibility(
        request: OrderFoodEligibilityRequest
    ): ApiResponse<OrderFoodEligibilityResponse>

}
