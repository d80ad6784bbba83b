/*
 * What Ktorfit's code generator makes of LocationApi (written by hand, as the build runs no KSP): the @GET paths and @Query parameters the interface names.
 */
package com.jalrono.sdk.trains.api.core.internal.service.location.api

import com.jalrono.sdk.trains.api.core.internal.service.location.models.PinCodeLocationResponse
import com.jalrono.sdk.trains.api.core.internal.service.location.models.StateListResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse
import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Query
import de.jensklingenberg.ktorfit.internal.ClassProvider
import de.jensklingenberg.ktorfit.internal.InternalKtorfitApi
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

@OptIn(InternalKtorfitApi::class)
internal class _LocationApiImpl(
    private val _ktorfit: Ktorfit,
) : LocationApi {
    /**
     * Shared by both lookups. It sends each built request and decodes the reply using the type
     * data passed with it.
     */
    private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

    /**
     * A GET with no body. Both arguments travel only as query parameters.
     */
    override suspend fun getLocationFromPincode(pincode: String, locale: String): ApiResponse<PinCodeLocationResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url{
                // Query parameters added below are attached after this path. For example, pincode
                // "X" and locale "Y" give locationForPincode?pincode=X&locale=Y, with the values
                // URL-encoded.
                takeFrom(_ktorfit.baseUrl + "api/loc-service/locationForPincode")
                // The query name matches the argument name. The string template leaves the value
                // unchanged, because it is already a String.
                parameter("pincode", "$pincode")
                // Always sent, because the argument is non-null.
                parameter("locale", "$locale")
            }
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<PinCodeLocationResponse>>(),
        )
        return _helper.suspendRequest<ApiResponse<PinCodeLocationResponse>>(_typeData,_ext)!!
    }

    /**
     * Takes no arguments, so the request is the bare path with no query string.
     */
    override suspend fun getStateList(): ApiResponse<StateListResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url{
                // Nothing is added after this path, so every call requests the same URL.
                takeFrom(_ktorfit.baseUrl + "api/loc-service/stateForCountry")
            }
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<StateListResponse>>(),
        )
        // Throws NullPointerException through !! if the helper returns null.
        return _helper.suspendRequest<ApiResponse<StateListResponse>>(_typeData,_ext)!!
    }
}

internal class _LocationApiProvider : ClassProvider<LocationApi> {
    override fun create(_ktorfit: Ktorfit): LocationApi = _LocationApiImpl(_ktorfit)
}

/**
 * Creates a new implementation for each call, bound to this Ktorfit.
 */
internal fun Ktorfit.createLocationApi(): LocationApi = _LocationApiImpl(this)
