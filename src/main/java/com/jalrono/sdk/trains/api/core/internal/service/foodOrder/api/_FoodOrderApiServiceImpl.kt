/*
 * What Ktorfit's code generator makes of FoodOrderApiService (written by hand, as the build runs no KSP): two POSTs with JSON bodies.
 */
package com.jalrono.sdk.trains.api.core.internal.service.foodOrder.api

import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.ConfirmFoodOrderRequest
import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.FoodOrderEligibilityRequest
import com.jalrono.sdk.trains.api.core.internal.service.foodOrder.model.ConfirmFoodOrderResponse
import com.jalrono.sdk.trains.api.core.internal.service.foodOrder.model.FoodOrderEligibilityResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse
import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.internal.ClassProvider
import de.jensklingenberg.ktorfit.internal.InternalKtorfitApi
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

/**
 * Two calls of the same shape, each a POST to its own path with the request as JSON body. Each
 * reply is decoded into its own response type through the shared helper.
 */
@OptIn(InternalKtorfitApi::class)
internal class _FoodOrderApiServiceImpl(
    private val _ktorfit: Ktorfit,
) : FoodOrderApiService {
    /**
     * Created once per instance and used by both methods, so both share the Ktorfit base URL and
     * converters.
     */
    private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

    override suspend fun fetchFoodOrderEligibilityResponse(request: FoodOrderEligibilityRequest): ApiResponse<FoodOrderEligibilityResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url{
                // The base URL and path are joined as text; with a base ending in a slash this
                // gives …/api/v1/food-order/eligibility.
                takeFrom(_ktorfit.baseUrl + "api/v1/food-order/eligibility")
            }
            headers{
                // Marks the body as JSON; setBody hands the request object and its type to the
                // Ktor client for encoding.
                append("Content-Type", "application/json")
            }
            setBody(request)
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<FoodOrderEligibilityResponse>>(),
        )
        // typeInfo keeps FoodOrderEligibilityResponse inside ApiResponse for decoding; a null from
        // the helper throws at the !!.
        return _helper.suspendRequest<ApiResponse<FoodOrderEligibilityResponse>>(_typeData,_ext)!!
    }

    override suspend fun fetchConfirmFoodOrderResponse(request: ConfirmFoodOrderRequest): ApiResponse<ConfirmFoodOrderResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url{
                // Only the path and the request and response types differ from the eligibility
                // call.
                takeFrom(_ktorfit.baseUrl + "api/v1/food-order/confirm")
            }
            headers{
                append("Content-Type", "application/json")
            }
            setBody(request)
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<ConfirmFoodOrderResponse>>(),
        )
        // Handles null the same way as above: a null result throws rather than being returned.
        return _helper.suspendRequest<ApiResponse<ConfirmFoodOrderResponse>>(_typeData,_ext)!!
    }
}

internal class _FoodOrderApiServiceProvider : ClassProvider<FoodOrderApiService> {
    override fun create(_ktorfit: Ktorfit): FoodOrderApiService = _FoodOrderApiServiceImpl(_ktorfit)
}

/**
 * Builds the implementation straight from this Ktorfit.
 */
internal fun Ktorfit.createFoodOrderApiService(): FoodOrderApiService = _FoodOrderApiServiceImpl(this)
