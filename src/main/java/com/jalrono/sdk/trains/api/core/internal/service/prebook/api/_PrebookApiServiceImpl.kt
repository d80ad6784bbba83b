/*
 * What Ktorfit's code generator makes of PrebookApiService (written by hand, as the build runs no KSP): prebook availability goes through the ConfirmTktV2 converter, the path CustomResponseInterceptor and BradeVikV2ResponseConverter name.
 */
package com.jalrono.sdk.trains.api.core.internal.service.prebook.api

import com.jalrono.sdk.trains.api.core.api.service.prebook.models.PrebookRequest
import com.jalrono.sdk.trains.api.core.internal.service.prebook.model.SetArpReminderResponse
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
import kotlinx.serialization.json.JsonObject

@OptIn(InternalKtorfitApi::class)
internal class _PrebookApiServiceImpl(
    private val _ktorfit: Ktorfit,
) : PrebookApiService {
    /**
     * Shared by all three methods. It runs each request and decodes the reply using the type data
     * passed with it.
     */
    private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

    /**
     * The reply is left as a raw JsonObject inside the envelope, so callers read its fields
     * themselves. No typed model is applied here.
     */
    override suspend fun fetchPrebookResponse(request: PrebookRequest): ApiResponse<JsonObject> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url{
                // Same path as fetchPrebookResponseiOS. Both post to the prebook availability
                // endpoint.
                takeFrom(_ktorfit.baseUrl + "api/v1/prebooking/prebook-availability")
            }
            headers{
                // This header value selects the ConfirmTktV2 decoding path described above, so
                // changing or dropping it changes how the reply is read.
                append("ApiEndpointType", "ConfirmTktV2")
                // Appended after the endpoint-type header. Both headers travel on the same
                // request.
                append("Content-Type", "application/json")
            }
            setBody(request)
        }
        // Asks for ApiResponse of JsonObject, so only the envelope is typed and its payload stays
        // untyped JSON.
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<JsonObject>>(),
        )
        // Throws NullPointerException through !! when the helper returns null.
        return _helper.suspendRequest<ApiResponse<JsonObject>>(_typeData,_ext)!!
    }

    /**
     * Builds a request identical to fetchPrebookResponse, with the same path, headers, body and
     * result type.
     */
    override suspend fun fetchPrebookResponseiOS(request: PrebookRequest): ApiResponse<JsonObject> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url{
                // The same endpoint as the method above.
                takeFrom(_ktorfit.baseUrl + "api/v1/prebooking/prebook-availability")
            }
            headers{
                append("ApiEndpointType", "ConfirmTktV2")
                append("Content-Type", "application/json")
            }
            setBody(request)
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<JsonObject>>(),
        )
        return _helper.suspendRequest<ApiResponse<JsonObject>>(_typeData,_ext)!!
    }

    /**
     * The body is a String supplied by the caller and handed to setBody as is. The header below
     * declares it as JSON.
     */
    override suspend fun setArpReminder(request: String): ApiResponse<SetArpReminderResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url{
                // Unlike the two prebook calls, this path carries no ApiEndpointType header.
                takeFrom(_ktorfit.baseUrl + "api/v1/prebooking/arp-reminder")
            }
            headers{
                // The only header on this call, so the reply follows the default decoding path.
                append("Content-Type", "application/json")
            }
            setBody(request)
        }
        // Decodes into the typed SetArpReminderResponse model instead of raw JSON.
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<SetArpReminderResponse>>(),
        )
        // A null from the helper makes !! throw NullPointerException.
        return _helper.suspendRequest<ApiResponse<SetArpReminderResponse>>(_typeData,_ext)!!
    }
}

internal class _PrebookApiServiceProvider : ClassProvider<PrebookApiService> {
    /**
     * Each create call returns a new implementation bound to the given Ktorfit.
     */
    override fun create(_ktorfit: Ktorfit): PrebookApiService = _PrebookApiServiceImpl(_ktorfit)
}

/**
 * Builds the implementation directly, a fresh instance per call.
 */
internal fun Ktorfit.createPrebookApiService(): PrebookApiService = _PrebookApiServiceImpl(this)
