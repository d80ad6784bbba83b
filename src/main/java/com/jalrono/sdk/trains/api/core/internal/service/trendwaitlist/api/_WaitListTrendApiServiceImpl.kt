/*
 * What Ktorfit's code generator makes of WaitListTrendApiService (written by hand, as the build runs no KSP): the @POST path, with the request as JSON body.
 */
package com.jalrono.sdk.trains.api.core.internal.service.trendwaitlist.api

import com.jalrono.sdk.trains.api.core.api.service.trendwaitlist.models.WaitListTrendRequest
import com.jalrono.sdk.trains.api.core.internal.service.trendwaitlist.model.WaitListTrendResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse
import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.http.Body
import de.jensklingenberg.ktorfit.http.POST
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
 * The opt-in covers KtorfitConverterHelper, which Ktorfit marks as internal API.
 */
@OptIn(InternalKtorfitApi::class)
internal class _WaitListTrendApiServiceImpl(
    private val _ktorfit: Ktorfit,
) : WaitListTrendApiService {
    /**
     * One helper per instance, built from the Ktorfit whose baseUrl the method reads.
     */
    private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

    /**
     * Takes one request object and sends it whole as the JSON body, with no query parameters.
     */
    override suspend fun getWaitListTrends(request: WaitListTrendRequest): ApiResponse<WaitListTrendResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url{
                // This path begins with a slash and is appended to baseUrl as it stands, with no
                // separator added or removed, so a base of "b" gives "b/tap/v1/waitlist-trend".
                takeFrom(_ktorfit.baseUrl + "/tap/v1/waitlist-trend")
            }
            headers{
                // Set by hand because setBody passes the request as a typed object, and a content
                // negotiation plugin on the client picks its converter by this header.
                append("Content-Type", "application/json")
            }
            setBody(request)
        }
        // The full generic type is kept so the converter decodes ApiResponse together with its
        // WaitListTrendResponse payload.
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<WaitListTrendResponse>>(),
        )
        // suspendRequest sends the request and converts the response; the !! throws
        // NullPointerException on a null result.
        return _helper.suspendRequest<ApiResponse<WaitListTrendResponse>>(_typeData,_ext)!!
    }
}

/**
 * Each create call builds a new implementation over the given Ktorfit.
 */
internal class _WaitListTrendApiServiceProvider : ClassProvider<WaitListTrendApiService> {
    override fun create(_ktorfit: Ktorfit): WaitListTrendApiService = _WaitListTrendApiServiceImpl(_ktorfit)
}

/**
 * Same result as the provider, for callers that already hold a Ktorfit.
 */
internal fun Ktorfit.createWaitListTrendApiService(): WaitListTrendApiService = _WaitListTrendApiServiceImpl(this)
