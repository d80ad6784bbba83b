/*
 * Declares the two suspending calls that DefaultFoodOrderService relies on. Each takes a public
 * request model and returns the internal response model wrapped in ApiResponse. The Koin module
 * creates the implementation through Ktorfit.
 */
package com.jalrono.sdk.trains.api.core.internal.service.foodOrder.api

import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.ConfirmFoodOrderRequest
import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.FoodOrderEligibilityRequest
import com.jalrono.sdk.trains.api.core.internal.service.foodOrder.model.ConfirmFoodOrderResponse
import com.jalrono.sdk.trains.api.core.internal.service.foodOrder.model.FoodOrderEligibilityResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse

internal interface FoodOrderApiService {

    suspend fun fetchFoodOrderEligibilityResponse(
        request: FoodOrderEligibilityRequest,
    ): ApiResponse<FoodOrderEligibilityResponse>

    suspend fun fetchConfirmFoodOrderResponse(
        request: ConfirmFoodOrderRequest,
    ): ApiResponse<ConfirmFoodOrderResponse>
}
