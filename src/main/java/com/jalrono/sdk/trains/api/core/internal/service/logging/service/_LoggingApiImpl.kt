/*
 * What Ktorfit's code generator makes of LoggingApi (written by hand, as the build runs no KSP): the @POST the interface names, with the log as JSON body.
 */
package com.jalrono.sdk.trains.api.core.internal.service.logging.service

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
import kotlinx.serialization.json.JsonObject

@OptIn(InternalKtorfitApi::class)
internal class _LoggingApiImpl(
    private val _ktorfit: Ktorfit,
) : LoggingApi {
    /**
     * Built once per instance from the constructor's Ktorfit. It performs the single request
     * below.
     */
    private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

    /**
     * Posts the JSON object as the body and returns nothing to the caller. Any reply content is
     * dropped.
     */
    override suspend fun sendLog(data: JsonObject): Unit {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url{
                takeFrom(_ktorfit.baseUrl + "/v1/api-interceptor/create/")
            }
            headers{
                append("Content-Type", "application/json")
            }
            setBody(data)
        }
        // Unit is the requested result type, so no payload model is decoded.
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<Unit>(),
        )
        // The helper's result is discarded, and without !! a null result does not throw. An
        // exception raised by the helper still reaches the caller, since nothing here catches it.
        _helper.suspendRequest<Unit>(_typeData,_ext)
    }
}

internal class _LoggingApiProvider : ClassProvider<LoggingApi> {
    override fun create(_ktorfit: Ktorfit): LoggingApi = _LoggingApiImpl(_ktorfit)
}

/**
 * Builds a fresh instance on each call.
 */
internal fun Ktorfit.createLoggingApi(): LoggingApi = _LoggingApiImpl(this)
