/*
 * What Ktorfit's code generator makes of IrctcEligibilityApiService (written by hand, as the build runs no KSP): two POSTs with JSON bodies.
 */
package com.jalrono.sdk.trains.api.core.internal.service.irctc.api

import com.jalrono.sdk.trains.api.core.api.service.irctc.model.IrctcEligibilityRequest
import com.jalrono.sdk.trains.api.core.api.service.irctc.model.IrctcUpdateIdRequest
import com.jalrono.sdk.trains.api.core.internal.service.irctc.model.IrctcEligibilityResponse
import com.jalrono.sdk.trains.api.core.internal.service.irctc.model.IrctcUpdateIdResponse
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
public class _IrctcEligibilityApiServiceImpl(
    private val _ktorfit: Ktorfit,
) : IrctcEligibilityApiService {
    /**
     * One helper per instance, shared by both methods: it runs each request built below and
     * converts the reply into the type described by the type data passed with it.
     */
    private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

    /**
     * Sends the eligibility request as the JSON body of a POST and returns the decoded envelope as
     * is. The request is not inspected before sending.
     */
    override suspend fun isUserEligibleForNativeFlow(irctcEligibilityRequest: IrctcEligibilityRequest): ApiResponse<IrctcEligibilityResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url{
                // The path is joined to the base URL by plain string concatenation, so the base
                // URL must already end with a slash for the two to form one path.
                takeFrom(_ktorfit.baseUrl + "api/v1/irctc/native-eligibility")
            }
            headers{
                // Declares the body as JSON so the client's serializer encodes the request object
                // rather than sending it as text.
                append("Content-Type", "application/json")
            }
            setBody(irctcEligibilityRequest)
        }
        // typeInfo keeps the full generic type, ApiResponse with its IrctcEligibilityResponse
        // argument, which erasure would otherwise drop. This lets the converter decode the inner
        // payload.
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<IrctcEligibilityResponse>>(),
        )
        // If the helper yields null, !! throws NullPointerException here instead of returning.
        return _helper.suspendRequest<ApiResponse<IrctcEligibilityResponse>>(_typeData,_ext)!!
    }

    /**
     * Built the same way as the eligibility call. Only the path, the body type and the result type
     * differ.
     */
    override suspend fun updateIrctcId(irctcUpdateIdRequest: IrctcUpdateIdRequest): ApiResponse<IrctcUpdateIdResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url{
                takeFrom(_ktorfit.baseUrl + "api/v1/irctc/update-id")
            }
            headers{
                append("Content-Type", "application/json")
            }
            setBody(irctcUpdateIdRequest)
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<IrctcUpdateIdResponse>>(),
        )
        return _helper.suspendRequest<ApiResponse<IrctcUpdateIdResponse>>(_typeData,_ext)!!
    }
}

public class _IrctcEligibilityApiServiceProvider : ClassProvider<IrctcEligibilityApiService> {
    /**
     * Each create call builds a fresh implementation bound to the given Ktorfit.
     */
    override fun create(_ktorfit: Ktorfit): IrctcEligibilityApiService = _IrctcEligibilityApiServiceImpl(_ktorfit)
}

/**
 * Skips the provider and builds the implementation directly. Each call makes a new instance with
 * its own helper.
 */
public fun Ktorfit.createIrctcEligibilityApiService(): IrctcEligibilityApiService = _IrctcEligibilityApiServiceImpl(this)
