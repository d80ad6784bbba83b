/*
 * What Ktorfit's code generator makes of SsoApiService (written by hand, as the build runs no KSP): a GET with the jalrono token as query parameter.
 */
package com.jalrono.sdk.trains.api.core.internal.service.sso.api

import com.jalrono.sdk.trains.api.core.internal.service.sso.model.BradeVikSSOTokenResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse
import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.internal.ClassProvider
import de.jensklingenberg.ktorfit.internal.InternalKtorfitApi
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

/**
 * The opt-in covers the use of KtorfitConverterHelper, which Ktorfit marks as internal API.
 */
@OptIn(InternalKtorfitApi::class)
internal class _SsoApiServiceImpl(
    private val _ktorfit: Ktorfit,
) : SsoApiService {
    /**
     * One helper per instance, built from the same Ktorfit whose baseUrl the method reads, so the
     * request and its conversion go through that Ktorfit.
     */
    private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

    override suspend fun fetchCToken(jalronoToken: String): ApiResponse<BradeVikSSOTokenResponse> {
        // The lambda only describes the request; it runs inside suspendRequest, so baseUrl is read
        // when the call is made, not when this object is built.
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url{
                // takeFrom parses the whole string into the URL builder, and the path is joined to
                // baseUrl by plain concatenation, so a base of "b/" gives "b/api/v1/sso/ctoken".
                takeFrom(_ktorfit.baseUrl + "api/v1/sso/ctoken")
                // This resolves to the HttpRequestBuilder parameter extension from the outer
                // receiver, which appends the token URL-encoded to the query, so the token abc
                // gives "...ctoken?jalronoToken=abc".
                parameter("jalronoToken", "$jalronoToken")
            }
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<BradeVikSSOTokenResponse>>(),
        )
        // suspendRequest sends the request and converts the response to the type in _typeData; the
        // !! makes a null result throw NullPointerException instead of returning null.
        return _helper.suspendRequest<ApiResponse<BradeVikSSOTokenResponse>>(_typeData,_ext)!!
    }
}

/**
 * Each create call returns a new implementation bound to the Ktorfit it is given.
 */
internal class _SsoApiServiceProvider : ClassProvider<SsoApiService> {
    override fun create(_ktorfit: Ktorfit): SsoApiService = _SsoApiServiceImpl(_ktorfit)
}

/**
 * Same result as the provider, for callers that already hold a Ktorfit.
 */
internal fun Ktorfit.createSsoApiService(): SsoApiService = _SsoApiServiceImpl(this)
