/*
 * What Ktorfit's code generator makes of MultiTrainApiService (written by hand, as the build runs no KSP): the @GET path and @QueryMap the interface names.
 */
package com.jalrono.sdk.trains.api.core.internal.service.multitrain.api

import com.jalrono.sdk.trains.api.core.internal.service.multitrain.models.MultiTrainResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse
import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.QueryMap
import de.jensklingenberg.ktorfit.internal.ClassProvider
import de.jensklingenberg.ktorfit.internal.InternalKtorfitApi
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

@OptIn(InternalKtorfitApi::class)
internal class _MultiTrainApiServiceImpl(
    private val _ktorfit: Ktorfit,
) : MultiTrainApiService {
    /**
     * One per instance, used by the single GET below to send the request and decode the reply.
     */
    private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

    /**
     * The whole query comes from the map. The method adds no fixed parameters of its own.
     */
    override suspend fun getMultiTrainList(params: Map<String, String>): ApiResponse<MultiTrainResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url{
                // The base URL and the path are joined by concatenation, and the parameters below
                // are appended after the path.
                takeFrom(_ktorfit.baseUrl + "trains/api/4/mtt")
                // Each entry becomes one query parameter named by its key, in the map's iteration
                // order. For example, {a=1, b=2} gives ?a=1&b=2, while an empty map sends the bare
                // path.
                params.filterValues { it != null }.forEach { entry ->
                    parameter(entry.key, "${entry.value}")
                }
            }
        }
        // Keeps the MultiTrainResponse type argument alive at runtime so the converter knows what
        // to decode inside the envelope.
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<MultiTrainResponse>>(),
        )
        // If the helper produces null, !! throws NullPointerException.
        return _helper.suspendRequest<ApiResponse<MultiTrainResponse>>(_typeData,_ext)!!
    }
}

internal class _MultiTrainApiServiceProvider : ClassProvider<MultiTrainApiService> {
    /**
     * Each call returns a new implementation tied to the given Ktorfit.
     */
    override fun create(_ktorfit: Ktorfit): MultiTrainApiService = _MultiTrainApiServiceImpl(_ktorfit)
}

/**
 * Makes the implementation directly from this Ktorfit, one new instance per call.
 */
internal fun Ktorfit.createMultiTrainApiService(): MultiTrainApiService = _MultiTrainApiServiceImpl(this)
