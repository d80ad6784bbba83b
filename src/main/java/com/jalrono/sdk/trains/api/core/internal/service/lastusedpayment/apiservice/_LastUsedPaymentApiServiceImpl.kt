/*
 * What Ktorfit's code generator makes of LastUsedPaymentApiService (written by hand, as the build runs no KSP): one POST with the request as JSON body.
 */
package com.jalrono.sdk.trains.api.core.internal.service.lastusedpayment.apiservice

import com.jalrono.sdk.trains.api.core.api.service.lastusedpayment.model.LastUsedPaymentRequest
import com.jalrono.sdk.trains.api.core.internal.service.lastusedpayment.model.LastUsedPaymentResponse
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
internal class _LastUsedPaymentApiServiceImpl(
    private val _ktorfit: Ktorfit,
) : LastUsedPaymentApiService {
    /**
     * Made once from the constructor's Ktorfit and used by the single method. It runs the request
     * and converts the reply into the requested type.
     */
    private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

    /**
     * Posts the caller's request unchanged as JSON and returns the decoded envelope.
     */
    override suspend fun fetchLastUsedPaymentResponse(request: LastUsedPaymentRequest): ApiResponse<LastUsedPaymentResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url{
                // The base URL and the path are concatenated as plain strings, with no slash
                // inserted between them.
                takeFrom(_ktorfit.baseUrl + "payments/v1/last-used-payment")
            }
            headers{
                // Marks the body as JSON so the request object is serialized before sending.
                append("Content-Type", "application/json")
            }
            setBody(request)
        }
        // Carries ApiResponse together with its LastUsedPaymentResponse argument into the
        // converter, since that argument would otherwise be lost to erasure.
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<LastUsedPaymentResponse>>(),
        )
        // A null from the helper makes !! throw NullPointerException. Otherwise the decoded
        // envelope is returned.
        return _helper.suspendRequest<ApiResponse<LastUsedPaymentResponse>>(_typeData,_ext)!!
    }
}

internal class _LastUsedPaymentApiServiceProvider : ClassProvider<LastUsedPaymentApiService> {
    /**
     * Returns a new implementation for each Ktorfit it is given.
     */
    override fun create(_ktorfit: Ktorfit): LastUsedPaymentApiService = _LastUsedPaymentApiServiceImpl(_ktorfit)
}

/**
 * An extension on Ktorfit that builds a fresh instance on every call, without going through the
 * provider.
 */
internal fun Ktorfit.createLastUsedPaymentApiService(): LastUsedPaymentApiService = _LastUsedPaymentApiServiceImpl(this)
