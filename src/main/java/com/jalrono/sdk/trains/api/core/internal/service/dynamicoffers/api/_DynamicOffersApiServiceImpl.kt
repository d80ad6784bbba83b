/*
 * What Ktorfit's code generator makes of DynamicOffersApiService (written by hand, as the build runs no KSP): one POST with the offer request as JSON body.
 */
package com.jalrono.sdk.trains.api.core.internal.service.dynamicoffers.api

import com.jalrono.sdk.trains.api.core.api.service.dynamicoffers.model.DynamicOfferRequest
import com.jalrono.sdk.trains.api.core.internal.service.dynamicoffers.model.DynamicOfferResponse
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
 * Implements DynamicOffersApiService with one POST whose body is the DynamicOfferRequest and whose
 * reply is decoded as ApiResponse<DynamicOfferResponse>.
 */
@OptIn(InternalKtorfitApi::class)
internal class _DynamicOffersApiServiceImpl(
    private val _ktorfit: Ktorfit,
) : DynamicOffersApiService {
    private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

    override suspend fun fetchOffers(request: DynamicOfferRequest): ApiResponse<DynamicOfferResponse> {
        // The lambda sets the method, URL, Content-Type and body; the helper applies it and sends
        // the request only when suspendRequest runs.
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url{
                // The path is appended to the base URL as text, so the base has to end with a
                // slash for api/v1/offers/dynamic to form its own segments.
                takeFrom(_ktorfit.baseUrl + "api/v1/offers/dynamic")
            }
            headers{
                // Declares the body as JSON; setBody passes the request object and its type to the
                // Ktor client, which does the encoding.
                append("Content-Type", "application/json")
            }
            setBody(request)
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<DynamicOfferResponse>>(),
        )
        // A null from the helper throws at the !!.
        return _helper.suspendRequest<ApiResponse<DynamicOfferResponse>>(_typeData,_ext)!!
    }
}

internal class _DynamicOffersApiServiceProvider : ClassProvider<DynamicOffersApiService> {
    override fun create(_ktorfit: Ktorfit): DynamicOffersApiService = _DynamicOffersApiServiceImpl(_ktorfit)
}

internal fun Ktorfit.createDynamicOffersApiService(): DynamicOffersApiService = _DynamicOffersApiServiceImpl(this)
