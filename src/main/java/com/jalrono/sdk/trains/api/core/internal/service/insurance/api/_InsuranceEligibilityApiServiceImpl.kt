/*
 * What Ktorfit's code generator makes of InsuranceEligibilityApiService (written by hand, as the build runs no KSP): eligibility and offers are POSTs with JSON bodies, the nudges a GET with the map as query.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.api

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.PreBookInfo
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligbilityResponseListWrapper
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.UserOfferResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse
import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.internal.ClassProvider
import de.jensklingenberg.ktorfit.internal.InternalKtorfitApi
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

/**
 * Four calls. Eligibility and offers POST their request objects as JSON, the user-context call
 * POSTs with no body, and the urgency-nudges call is a GET built from a map of query values.
 */
@OptIn(InternalKtorfitApi::class)
internal class _InsuranceEligibilityApiServiceImpl(
    private val _ktorfit: Ktorfit,
) : InsuranceEligibilityApiService {
    /**
     * Shared by all four methods.
     */
    private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

    override suspend fun getInsuranceEligibility(request: InsuranceEligibilityRequest): ApiResponse<InsuranceEligbilityResponseListWrapper> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url{
                // The path is appended to the base URL as text, so the base has to end with a
                // slash.
                takeFrom(_ktorfit.baseUrl + "insurance/api/v1/eligibility")
            }
            headers{
                // Declares the JSON body; setBody passes the InsuranceEligibilityRequest and its
                // type to the client for encoding.
                append("Content-Type", "application/json")
            }
            setBody(request)
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<InsuranceEligbilityResponseListWrapper>>(),
        )
        // typeInfo keeps the wrapper type inside ApiResponse; a null from the helper throws at the
        // !!.
        return _helper.suspendRequest<ApiResponse<InsuranceEligbilityResponseListWrapper>>(_typeData,_ext)!!
    }

    /**
     * Sends the PreBookInfo as the JSON body to the offers path and decodes the reply as
     * UserOfferResponse.
     */
    override suspend fun getTravelGuaranteeOffers(request: PreBookInfo): ApiResponse<UserOfferResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url{
                takeFrom(_ktorfit.baseUrl + "insurance/api/v1/offers")
            }
            headers{
                append("Content-Type", "application/json")
            }
            setBody(request)
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<UserOfferResponse>>(),
        )
        return _helper.suspendRequest<ApiResponse<UserOfferResponse>>(_typeData,_ext)!!
    }

    /**
     * No body and no Content-Type are set, so this POST is sent empty. The reply is decoded as
     * ApiResponse<Any>, so no field of it is typed for the caller.
     */
    override suspend fun prepareUserContext(): ApiResponse<Any> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url{
                takeFrom(_ktorfit.baseUrl + "insurance/api/v1/user-context")
            }
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<Any>>(),
        )
        return _helper.suspendRequest<ApiResponse<Any>>(_typeData,_ext)!!
    }

    override suspend fun getInsuranceUrgencyNudgesData(params: Map<String, String>): ApiResponse<InsuranceUrgencyNudgesResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url{
                // The path is set first, then each map entry is appended as a query parameter
                // named by its key, in the map's iteration order. mapOf("from" to "X", "to" to
                // "Y") gives from=X&to=Y, and an empty map sends no query.
                takeFrom(_ktorfit.baseUrl + "insurance/api/v1/urgency-nudges")
                params.filterValues { it != null }.forEach { entry ->
                    parameter(entry.key, "${entry.value}")
                }
            }
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<InsuranceUrgencyNudgesResponse>>(),
        )
        // Decoded as InsuranceUrgencyNudgesResponse inside ApiResponse, which is resolved from
        // this package because it is not imported; a null throws at the !!.
        return _helper.suspendRequest<ApiResponse<InsuranceUrgencyNudgesResponse>>(_typeData,_ext)!!
    }
}

internal class _InsuranceEligibilityApiServiceProvider : ClassProvider<InsuranceEligibilityApiService> {
    /**
     * Each call makes a new implementation for the Ktorfit given.
     */
    override fun create(_ktorfit: Ktorfit): InsuranceEligibilityApiService = _InsuranceEligibilityApiServiceImpl(_ktorfit)
}

/**
 * Builds the implementation directly from this Ktorfit, bypassing the provider.
 */
internal fun Ktorfit.createInsuranceEligibilityApiService(): InsuranceEligibilityApiService = _InsuranceEligibilityApiServiceImpl(this)
