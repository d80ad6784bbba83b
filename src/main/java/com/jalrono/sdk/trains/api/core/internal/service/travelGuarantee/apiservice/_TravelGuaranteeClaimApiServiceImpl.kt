/*
 * What Ktorfit's code generator makes of TravelGuaranteeClaimApiService (written by hand, as the build runs no KSP): one POST with the voucher request as JSON body.
 */
package com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee.apiservice

import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.UserVoucherRequest
import com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee.model.UserVoucherResponse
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

/**
 * The opt-in covers KtorfitConverterHelper, which Ktorfit marks as internal API.
 */
@OptIn(InternalKtorfitApi::class)
internal class _TravelGuaranteeClaimApiServiceImpl(
    private val _ktorfit: Ktorfit,
) : TravelGuaranteeClaimApiService {
    /**
     * One helper per instance, built from the Ktorfit whose baseUrl the method reads.
     */
    private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

    /**
     * Sends the same request as claimUserVoucher in the CT implementation, with the same path,
     * body and response types; the two stay matched only if both are edited together.
     */
    override suspend fun travelGuaranteeClaimVoucher(request: UserVoucherRequest): ApiResponse<UserVoucherResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url{
                // The path is concatenated onto baseUrl when the lambda runs, so a base of "b/"
                // gives "b/api/v1/travel-guarantee/claim".
                takeFrom(_ktorfit.baseUrl + "api/v1/travel-guarantee/claim")
            }
            headers{
                // The JSON Content-Type is set by hand because setBody passes the request as a
                // typed object, and a content negotiation plugin on the client picks its converter
                // by this header.
                append("Content-Type", "application/json")
            }
            setBody(request)
        }
        // The full generic type ApiResponse<UserVoucherResponse> is kept so the response can be
        // decoded into the wrapper and its payload.
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<UserVoucherResponse>>(),
        )
        // suspendRequest performs the call and conversion; the !! throws NullPointerException on a
        // null result rather than returning it.
        return _helper.suspendRequest<ApiResponse<UserVoucherResponse>>(_typeData,_ext)!!
    }
}

/**
 * Each create call returns a new implementation bound to the given Ktorfit.
 */
internal class _TravelGuaranteeClaimApiServiceProvider : ClassProvider<TravelGuaranteeClaimApiService> {
    override fun create(_ktorfit: Ktorfit): TravelGuaranteeClaimApiService = _TravelGuaranteeClaimApiServiceImpl(_ktorfit)
}

/**
 * Same result as the provider, for callers that already hold a Ktorfit.
 */
internal fun Ktorfit.createTravelGuaranteeClaimApiService(): TravelGuaranteeClaimApiService = _TravelGuaranteeClaimApiServiceImpl(this)
