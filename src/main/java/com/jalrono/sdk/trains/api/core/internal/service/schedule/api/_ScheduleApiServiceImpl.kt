/*
 * What Ktorfit's code generator makes of ScheduleApiService (written by hand, as the build runs no KSP): a GET with the map as query, in the legacy shape CustomResponseInterceptor decodes for this path.
 */
package com.jalrono.sdk.trains.api.core.internal.service.schedule.api

import com.jalrono.sdk.trains.api.core.internal.service.schedule.models.ScheduleResponse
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
internal class _ScheduleApiServiceImpl(
    private val _ktorfit: Ktorfit,
) : ScheduleApiService {
    /**
     * Created once per instance and used by the single GET below.
     */
    private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

    /**
     * The map alone forms the query string. The method adds only the header below.
     */
    override suspend fun fetchTrainSchedule(params: Map<String, String>): ApiResponse<ScheduleResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url{
                // Query parameters from the map are appended after this path. The path is joined
                // to the base URL by plain concatenation.
                takeFrom(_ktorfit.baseUrl + "api/trains/schedulewithintermediatestn")
                // One query parameter per entry, in map iteration order. For example,
                // {trainNo=123} adds ?trainNo=123, and an empty map leaves the bare path.
                params.filterValues { it != null }.forEach { entry ->
                    parameter(entry.key, "${entry.value}")
                }
            }
            headers{
                // Tags the request with the Legacy value, which routes the reply through the
                // legacy decoding named above. Removing it would change how ScheduleResponse is
                // produced.
                append("ApiEndpointType", "Legacy")
            }
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<ScheduleResponse>>(),
        )
        // If the helper returns null, !! throws NullPointerException.
        return _helper.suspendRequest<ApiResponse<ScheduleResponse>>(_typeData,_ext)!!
    }
}

internal class _ScheduleApiServiceProvider : ClassProvider<ScheduleApiService> {
    /**
     * Returns a new implementation for each call.
     */
    override fun create(_ktorfit: Ktorfit): ScheduleApiService = _ScheduleApiServiceImpl(_ktorfit)
}

/**
 * Constructs the implementation from this Ktorfit, one new instance per call.
 */
internal fun Ktorfit.createScheduleApiService(): ScheduleApiService = _ScheduleApiServiceImpl(this)
