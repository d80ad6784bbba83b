/*
 * What Ktorfit's code generator makes of SrpApiService (written by hand, as the build runs no KSP): train search and availability, both through the ConfirmTktV2 converter at the paths CustomResponseInterceptor decodes.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.apiservice

import com.jalrono.sdk.trains.api.core.internal.service.srp.model.AvailabilityResponse
import com.jalrono.sdk.trains.api.core.internal.service.srp.model.TrainListingResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse
import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.internal.ClassProvider
import de.jensklingenberg.ktorfit.internal.InternalKtorfitApi
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

@OptIn(InternalKtorfitApi::class)
internal class _SrpApiServiceImpl(
    private val _ktorfit: Ktorfit,
) : SrpApiService {
    /**
     * Shared by the search and availability calls. It sends each request and decodes the reply
     * using the type data passed with it.
     */
    private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

    /**
     * The whole query comes from the map, and the header below selects the reply's decoding path.
     */
    override suspend fun getTrainListing(params: Map<String, String>): ApiResponse<TrainListingResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url{
                // Concatenated onto the base URL, with the map's parameters appended after it.
                takeFrom(_ktorfit.baseUrl + "api/v1/trains/search")
                // Each entry becomes a query parameter in iteration order. For example, {from=A,
                // to=B} gives ?from=A&to=B, and an empty map sends the bare path.
                params.filterValues { it != null }.forEach { entry ->
                    parameter(entry.key, "${entry.value}")
                }
            }
            headers{
                // ConfirmTktV2 routes the reply through the converter named above. Changing this
                // value changes how TrainListingResponse is decoded.
                append("ApiEndpointType", "ConfirmTktV2")
            }
        }
        // Captures TrainListingResponse as the envelope's type argument at runtime.
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<TrainListingResponse>>(),
        )
        // If the helper returns null, !! throws NullPointerException.
        return _helper.suspendRequest<ApiResponse<TrainListingResponse>>(_typeData,_ext)!!
    }

    /**
     * Built the same way as getTrainListing, with a different path and result type but the same
     * header.
     */
    override suspend fun getAvailability(params: Map<String, String>): ApiResponse<AvailabilityResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url{
                // Map entries follow this path as the query string, exactly as in the search call.
                takeFrom(_ktorfit.baseUrl + "api/v1/availability/fetchAvailability")
                params.filterValues { it != null }.forEach { entry ->
                    parameter(entry.key, "${entry.value}")
                }
            }
            headers{
                // Both calls in this service carry the ConfirmTktV2 tag, so both replies take the
                // same decoding path.
                append("ApiEndpointType", "ConfirmTktV2")
            }
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<AvailabilityResponse>>(),
        )
        // Throws NullPointerException through !! when the helper yields null.
        return _helper.suspendRequest<ApiResponse<AvailabilityResponse>>(_typeData,_ext)!!
    }
}

internal class _SrpApiServiceProvider : ClassProvider<SrpApiService> {
    /**
     * Each create call returns a new implementation for the given Ktorfit.
     */
    override fun create(_ktorfit: Ktorfit): SrpApiService = _SrpApiServiceImpl(_ktorfit)
}

/**
 * Makes the implementation straight from this Ktorfit, a new one on every call.
 */
internal fun Ktorfit.createSrpApiService(): SrpApiService = _SrpApiServiceImpl(this)
