/*
 * Puts the food-order HTTP calls behind FoodOrderService. Each method calls FoodOrderApiService
 * and turns the ApiResponse into a ResultWrapper. On success it runs the matching Mapper over the
 * response body to build the public result type. An exception thrown by the call or by the
 * conversion, other than a coroutine cancellation, becomes a ResultWrapper.Error, so callers get
 * failures as values rather than as thrown exceptions.
 */
package com.jalrono.sdk.trains.api.core.internal.service.foodOrder

import com.jalrono.sdk.trains.api.core.api.service.foodOrder.FoodOrderService
import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.ConfirmFoodOrderDataResult
import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.ConfirmFoodOrderRequest
import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.FoodOrderEligibilityRequest
import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.FoodOrderEligibilityResult
import com.jalrono.sdk.trains.api.core.internal.service.foodOrder.api.FoodOrderApiService
import com.jalrono.sdk.trains.api.core.internal.service.foodOrder.model.ConfirmFoodOrderResponse
import com.jalrono.sdk.trains.api.core.internal.service.foodOrder.model.FoodOrderEligibilityResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.utils.asResultWrapper
import kotlin.coroutines.cancellation.CancellationException

internal class DefaultFoodOrderService(
    private val apiService: FoodOrderApiService,
    private val eligibilitymapper: Mapper<FoodOrderEligibilityResponse, FoodOrderEligibilityResult>,
    private val dataMapper: Mapper<ConfirmFoodOrderResponse, ConfirmFoodOrderDataResult>,
) : FoodOrderService {

    override suspend fun checkFoodOrderEligibility(
        request: FoodOrderEligibilityRequest,
    ): ResultWrapper<FoodOrderEligibilityResult> {
        val result = try {
            apiService.fetchFoodOrderEligibilityResponse(request).asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error(e)
        }

        return if (result.success) {
            ResultWrapper.Result(eligibilitymapper.mapTo(result.asResult().data))
        } else {
            // The failure branch builds a new Error typed for FoodOrderEligibilityResult and
            // carries over only the cause of the wrapped error.
            ResultWrapper.Error(result.asError().cause)
        }
    }

    override suspend fun fetchConfirmFoodOrderEligibilityData(
        request: ConfirmFoodOrderRequest,
    ): ResultWrapper<ConfirmFoodOrderDataResult> {
        // Works the same way as the eligibility check, except that dataMapper turns the
        // ConfirmFoodOrderResponse into a ConfirmFoodOrderDataResult.
        val result = try {
            apiService.fetchConfirmFoodOrderResponse(request).asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error(e)
        }

        return if (result.success) {
            ResultWrapper.Result(dataMapper.mapTo(result.asResult().data))
        } else {
            ResultWrapper.Error(result.asError().cause)
        }
    }

}
