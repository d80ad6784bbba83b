/*
 * What Ktorfit's code generator makes of OrderFoodApiService (written by hand, as the build runs no KSP): one POST with the eligibility request as JSON body.
 */
package com.jalrono.sdk.trains.api.core.internal.service.orderfood.serivce

import com.jalrono.sdk.trains.api.core.api.service.orderfood.model.OrderFoodEligibilityRequest
import com.jalrono.sdk.trains.api.core.internal.service.orderfood.model.OrderFoodEligibilityResponse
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

@OptIn(InternalKtorfitApi::class)
internal class _OrderFoodApiServiceImpl(
    private val _ktorfit: Ktorfit,
) : OrderFoodApiService {
    /**
     * Made once from the constructor's Ktorfit and used by the single POST below.
     */
    private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

    /**
     * Sends the eligibility request unchanged as a JSON body and returns the decoded envelope.
     */
    override suspend fun fetchOrderFoodEligibility(request: OrderFoodEligibilityRequest): ApiResponse<OrderFoodEligibilityResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url{
                // The path is added to the base URL by concatenation, with no query parameters.
                takeFrom(_ktorfit.baseUrl + "api/v1/food-order/order-food-eligibility")
            }
            headers{
                // Declares the body as JSON, so the request object is serialized rather than sent
                // as text.
                append("Content-Type", "application/json")
            }
            setBody(request)
        }
        // The full generic type, including OrderFoodEligibilityResponse, is captured at runtime
        // for the converter.
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<OrderFoodEligibilityResponse>>(),
        )
        // !! turns a null from the helper into a NullPointerException.
        return _helper.suspendRequest<ApiResponse<OrderFoodEligibilityResponse>>(_typeData,_ext)!!
    }
}

internal class _OrderFoodApiServiceProvider : ClassProvider<OrderFoodApiService> {
    /**
     * Returns a fresh implementation for the given Ktorfit.
     */
    override fun create(_ktorfit: Ktorfit): OrderFoodApiService = _OrderFoodApiServiceImpl(_ktorfit)
}

/**
 * Constructs the implementation directly, a new one on each call.
 */
internal fun Ktorfit.createOrderFoodApiService(): OrderFoodApiService = _OrderFoodApiServiceImpl(this)
