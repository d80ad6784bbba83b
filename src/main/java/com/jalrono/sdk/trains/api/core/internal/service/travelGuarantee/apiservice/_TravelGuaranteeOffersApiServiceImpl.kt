/*
 * What Ktorfit's code generator makes of TravelGuaranteeOffersApiService (written by hand, as the build runs no KSP): one POST with the prebook info as JSON body.
 */
package com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee.apiservice

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.PreBookInfo
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.UserOfferResponse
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
internal class _TravelGuaranteeOffersApiServiceImpl(
    private val _ktorfit: Ktorfit,
) : TravelGuaranteeOffersApiService {
    /**
     * One helper per instance, built from the Ktorfit whose baseUrl the method reads.
     */
    private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

    /**
     * The body type PreBookInfo and the response type UserOfferResponse both come from the
     * insurance packages, and no query parameters are added.
     */
    override suspend fun getTravelGuaranteeOffers(request: PreBookInfo): ApiResponse<UserOfferResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url{
                // The path starts with insurance/ and is concatenated onto baseUrl, so a base of
                // "b/" gives "b/insurance/api/v1/offers".
                takeFrom(_ktorfit.baseUrl + "insurance/api/v1/offers")
            }
            headers{
                // The header is set by hand because setBody passes PreBookInfo as a typed object,
                // and a content negotiation plugin on the client chooses its converter by this
                // header.
                append("Content-Type", "application/json")
            }
            setBody(request)
        }
        // The full generic type is kept so the converter can decode ApiResponse together with its
        // UserOfferResponse payload.
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<UserOfferResponse>>(),
        )
        // The !! turns a null conversion result into a NullPointerException instead of returning
        // null.
        return _helper.suspendRequest<ApiResponse<UserOfferResponse>>(_typeData,_ext)!!
    }
}

/**
 * Each create call builds a new implementation over the given Ktorfit.
 */
internal class _TravelGuaranteeOffersApiServiceProvider : ClassProvider<TravelGuaranteeOffersApiService> {
    override fun create(_ktorfit: Ktorfit): TravelGuaranteeOffersApiService = _TravelGuaranteeOffersApiServiceImpl(_ktorfit)
}

/**
 * Same result as the provider, for callers that already hold a Ktorfit.
 */
internal fun Ktorfit.createTravelGuaranteeOffersApiService(): TravelGuaranteeOffersApiService = _TravelGuaranteeOffersApiServiceImpl(this)
