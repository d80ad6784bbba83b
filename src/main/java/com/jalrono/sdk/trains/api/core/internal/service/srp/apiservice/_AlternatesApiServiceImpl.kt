/*
 * What Ktorfit's code generator makes of AlternatesApiService (written by hand, as the build runs no KSP): alternates come in the legacy shape, which CustomResponseInterceptor turns into a map of Alternates lists.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.apiservice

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
internal class _AlternatesApiServiceImpl(
    private val _ktorfit: Ktorfit,
) : AlternatesApiService {
    /**
     * Used by the single GET below to send the request and decode the reply.
     */
    private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

    /**
     * The result is a map from String to lists of Alternates, carried inside the usual envelope.
     */
    override suspend fun getAlternates(params: Map<String, String>): ApiResponse<Map<String, List<TrainListingResponse.TrainResponse.Alternates>>> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url{
                // The map's entries are appended after this path as the query string.
                takeFrom(_ktorfit.baseUrl + "api/v1/alternate/alternates")
                // Every entry is added as a query parameter named by its key, in iteration order.
                // An empty map sends the path alone.
                params.filterValues { it != null }.forEach { entry ->
                    parameter(entry.key, "${entry.value}")
                }
            }
            headers{
                // The Legacy value steers the reply into the legacy decoding that builds this map.
                // Without it, the map type would be read from a different shape.
                append("ApiEndpointType", "Legacy")
            }
        }
        // typeInfo records both the map's key type and its list-of-Alternates value type, so the
        // converter can rebuild the nested generics that erasure would drop.
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<Map<String, List<TrainListingResponse.TrainResponse.Alternates>>>>(),
        )
        // Returns the decoded map envelope, or throws NullPointerException through !! on a null
        // result.
        return _helper.suspendRequest<ApiResponse<Map<String, List<TrainListingResponse.TrainResponse.Alternates>>>>(_typeData,_ext)!!
    }
}

internal class _AlternatesApiServiceProvider : ClassProvider<AlternatesApiService> {
    /**
     * Returns a new implementation bound to the given Ktorfit.
     */
    override fun create(_ktorfit: Ktorfit): AlternatesApiService = _AlternatesApiServiceImpl(_ktorfit)
}

/**
 * Creates the implementation directly, one instance per call.
 */
internal fun Ktorfit.createAlternatesApiService(): AlternatesApiService = _AlternatesApiServiceImpl(this)
