/*
 * Declares two suspending food-order operations. Each takes its own request model and returns its
 * result inside ResultWrapper. The interface itself imposes no order between the two calls.
 */
package com.jalrono.sdk.trains.api.core.api.service.foodOrder

import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.ConfirmFoodOrderDataResult
import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.ConfirmFoodOrderRequest
import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.FoodOrderEligibilityRequest
import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.FoodOrderEligibilityResult
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper

interface FoodOrderService {
    suspend fun checkFoodOrderEligibility(
        request: FoodOrderEligibilityRequest,
    ): ResultWrapper<FoodOrderEligibilityResult>

    /**
     * This step takes a ConfirmFoodOrderRequest rather than the eligibility request, so callers
     * build a separate model for it.
     */
    suspend fun fetchConfirmFoodOrderEligibilityData(
        request: ConfirmFoodOrderRequest,
    ): ResultWrapper<ConfirmFoodOrderDataResult>
}
