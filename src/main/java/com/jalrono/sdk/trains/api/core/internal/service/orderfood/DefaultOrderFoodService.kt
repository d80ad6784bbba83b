/*
 * Asks the order-food API whether food can be ordered for a request and converts the reply into
 * the public result model. A successful reply goes through the injected mapper, and a failed one
 * keeps only its error cause.
 */
package com.jalrono.sdk.trains.api.core.internal.service.orderfood

import com.jalrono.sdk.trains.api.core.api.service.orderfood.OrderFoodService
import com.jalrono.sdk.trains.api.core.api.service.orderfood.model.OrderFoodEligibilityRequest
import com.jalrono.sdk.trains.api.core.api.service.orderfood.model.OrderFoodEligibilityResult
import com.jalrono.sdk.trains.api.core.internal.service.orderfood.model.OrderFoodEligibilityResponse
import com.jalrono.sdk.trains.api.core.internal.service.orderfood.serivce.OrderFoodApiService
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.api.network.api.utils.asResultWrapper
import kotlin.coroutines.cancellation.CancellationException

internal class DefaultOrderFoodService(
    private val orderFoodService: OrderFoodApiService,
    private val orderFoodEligibilityResponseMapper:
        Mapper<OrderFoodEligibilityResponse, OrderFoodEligibilityResult>
) : OrderFoodService {

    override suspend fun checkFoodOrderEligibility(
        request: OrderFoodEligibilityRequest
    ): ResultWrapper<OrderFoodEligibilityResult> {

        // Any failure of the call or response conversion but a cancellation becomes an error result
        val orderFoodResponseWrapper: ResultWrapper<OrderFoodEligibilityResponse> =
            try {
                orderFoodService.fetchOrderFoodEligibility(request).asResultWrapper()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ResultWrapper.Error(e)
            }

        // The success flag picks the branch. The mapper call below sits outside the try, so an
        // exception it throws reaches the caller instead of becoming an error result.
        return if (orderFoodResponseWrapper.success) {
            val orderFoodEligibilityResponse =
                orderFoodResponseWrapper.asResult().data
            val orderFoodEligibilityResult =
                orderFoodEligibilityResponseMapper.mapTo(orderFoodEligibilityResponse)

            ResultWrapper.Result(orderFoodEligibilityResult)
        } else {
            val errorResponse =
                orderFoodResponseWrapper.asError().cause
            // A new Error is built because the wrapper's type argument changes from the response
            // to the result. The cause is passed through unchanged.
            ResultWrapper.Error(errorResponse)
        }
    }
}
