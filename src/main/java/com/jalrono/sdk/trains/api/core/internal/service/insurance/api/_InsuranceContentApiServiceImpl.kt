/*
 * What Ktorfit's code generator makes of InsuranceContentApiService (written by hand, as the build runs no KSP): every call is a GET of the content endpoint with the content variant and insurance type as query.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.api

import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.AssuredContentResponse
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.FcfContentsResponse
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.FlexContentResponse
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.TgContentResponse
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
 * Five GETs of one endpoint, insurance/api/v1/content, each with contentVariant and insuranceType
 * as query. They differ only in the type the reply is decoded into, so the same two arguments
 * reach the same endpoint with the same parameters whichever method is called.
 */
@OptIn(InternalKtorfitApi::class)
internal class _InsuranceContentApiServiceImpl(
    private val _ktorfit: Ktorfit,
) : InsuranceContentApiService {
    /**
     * One helper serves all five methods.
     */
    private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

    override suspend fun getInsuranceContentForAssured(contentVariant: String, insuranceType: String): ApiResponse<List<AssuredContentResponse>> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url{
                // takeFrom sets the joined URL first. The two parameter calls then add
                // contentVariant and insuranceType to its query in that order, e.g.
                // contentVariant=A&insuranceType=B for the arguments A and B.
                takeFrom(_ktorfit.baseUrl + "insurance/api/v1/content")
                parameter("contentVariant", "$contentVariant")
                parameter("insuranceType", "$insuranceType")
            }
        }
        // The decoded type, List<AssuredContentResponse> inside ApiResponse, is all that sets this
        // method apart; typeInfo keeps the list's element type for the converter.
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<List<AssuredContentResponse>>>(),
        )
        // A null from the helper throws a NullPointerException at the !!.
        return _helper.suspendRequest<ApiResponse<List<AssuredContentResponse>>>(_typeData,_ext)!!
    }

    override suspend fun getInsuranceContentForFLex(contentVariant: String, insuranceType: String): ApiResponse<List<FlexContentResponse>> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url{
                takeFrom(_ktorfit.baseUrl + "insurance/api/v1/content")
                parameter("contentVariant", "$contentVariant")
                parameter("insuranceType", "$insuranceType")
            }
        }
        // The request is the same as in getInsuranceContentForAssured; only this response type
        // changes.
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<List<FlexContentResponse>>>(),
        )
        return _helper.suspendRequest<ApiResponse<List<FlexContentResponse>>>(_typeData,_ext)!!
    }

    /**
     * Uses the same query as the methods above, decoded as List<FcfContentsResponse>.
     */
    override suspend fun getInsuranceContentForFcf(contentVariant: String, insuranceType: String): ApiResponse<List<FcfContentsResponse>> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url{
                takeFrom(_ktorfit.baseUrl + "insurance/api/v1/content")
                parameter("contentVariant", "$contentVariant")
                parameter("insuranceType", "$insuranceType")
            }
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<List<FcfContentsResponse>>>(),
        )
        return _helper.suspendRequest<ApiResponse<List<FcfContentsResponse>>>(_typeData,_ext)!!
    }

    /**
     * Sends the same request again, decoded as List<TgContentResponse>.
     */
    override suspend fun getInsuranceContentForTg(contentVariant: String, insuranceType: String): ApiResponse<List<TgContentResponse>> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url{
                takeFrom(_ktorfit.baseUrl + "insurance/api/v1/content")
                parameter("contentVariant", "$contentVariant")
                parameter("insuranceType", "$insuranceType")
            }
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<List<TgContentResponse>>>(),
        )
        return _helper.suspendRequest<ApiResponse<List<TgContentResponse>>>(_typeData,_ext)!!
    }

    /**
     * Takes insuranceType before contentVariant, the reverse of the four methods above, so
     * positional callers must pass the arguments in this order.
     */
    override suspend fun getInsuranceContent(insuranceType: String, contentVariant: String): ApiResponse<List<CommonContentResponse>> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url{
                takeFrom(_ktorfit.baseUrl + "insurance/api/v1/content")
                // insuranceType also comes first in the query here, e.g.
                // insuranceType=B&contentVariant=A.
                parameter("insuranceType", "$insuranceType")
                parameter("contentVariant", "$contentVariant")
            }
        }
        // Decoded as List<CommonContentResponse>, which is resolved from this package because it
        // is not imported.
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<List<CommonContentResponse>>>(),
        )
        return _helper.suspendRequest<ApiResponse<List<CommonContentResponse>>>(_typeData,_ext)!!
    }
}

internal class _InsuranceContentApiServiceProvider : ClassProvider<InsuranceContentApiService> {
    /**
     * Each call makes a new implementation bound to the given Ktorfit.
     */
    override fun create(_ktorfit: Ktorfit): InsuranceContentApiService = _InsuranceContentApiServiceImpl(_ktorfit)
}

/**
 * Does the same as the provider, called as an extension on Ktorfit.
 */
internal fun Ktorfit.createInsuranceContentApiService(): InsuranceContentApiService = _InsuranceContentApiServiceImpl(this)
