/*
 * What Ktorfit's code generator makes of SameTrainAlternateApiService (written by hand, as the build runs no KSP): the @GET paths, @QueryMap and @Query parameters the interface names.
 */
package com.jalrono.sdk.trains.api.core.internal.service.multitrain.api

import com.jalrono.sdk.trains.api.core.internal.service.multitrain.models.SameTrainAlternateResponse
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.models.SameTrainAlternateResponseNew
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse
import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Query
import de.jensklingenberg.ktorfit.http.QueryMap
import de.jensklingenberg.ktorfit.internal.ClassProvider
import de.jensklingenberg.ktorfit.internal.InternalKtorfitApi
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

@OptIn(InternalKtorfitApi::class)
internal class _SameTrainAlternateApiServiceImpl(
    private val _ktorfit: Ktorfit,
) : SameTrainAlternateApiService {
    /**
     * Shared by both versions of the call. It sends each built request and decodes the reply into
     * the type given with it.
     */
    private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

    /**
     * The map supplies most of the query. boostFlag and showNewMeal add two more parameters whose
     * names differ from the argument names.
     */
    override suspend fun getSameTrainAlternate(requestBody: Map<String, String>, boostFlag: String?, showNewMeal: Boolean): ApiResponse<SameTrainAlternateResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url{
                // Relative path joined to the base URL by plain concatenation. The v2 call differs
                // only in this path and in its result type.
                takeFrom(_ktorfit.baseUrl + "awt")
                // Each map entry is appended as a query parameter in iteration order. Appending,
                // rather than replacing, means a key here that also appears below is sent twice.
                requestBody.filterValues { it != null }.forEach { entry ->
                    parameter(entry.key, "${entry.value}")
                }
                // When boostFlag is null, no tag parameter is added. Any non-null value is sent
                // under the name tag.
                boostFlag?.let{ parameter("tag", "$it") }
                // Always present, sent as the text of the Boolean. For example, true gives
                // isBenefitsBottomSheetEnabled=true and false gives
                // isBenefitsBottomSheetEnabled=false.
                parameter("isBenefitsBottomSheetEnabled", "$showNewMeal")
            }
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<SameTrainAlternateResponse>>(),
        )
        // Returns the decoded envelope, or throws NullPointerException through !! if the helper
        // returns null.
        return _helper.suspendRequest<ApiResponse<SameTrainAlternateResponse>>(_typeData,_ext)!!
    }

    /**
     * Takes the same arguments and builds the same query as getSameTrainAlternate. The reply is
     * decoded as SameTrainAlternateResponseNew instead.
     */
    override suspend fun getSameTrainAlternateV2(requestBody: Map<String, String>, boostFlag: String?, showNewMeal: Boolean): ApiResponse<SameTrainAlternateResponseNew> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url{
                // The only request difference from the first call. Both send identical query
                // strings for identical arguments.
                takeFrom(_ktorfit.baseUrl + "v2/awt")
                requestBody.filterValues { it != null }.forEach { entry ->
                    parameter(entry.key, "${entry.value}")
                }
                // As above, a null boostFlag omits tag entirely.
                boostFlag?.let{ parameter("tag", "$it") }
                // Sent on every call, whatever the map holds.
                parameter("isBenefitsBottomSheetEnabled", "$showNewMeal")
            }
        }
        // The type data names SameTrainAlternateResponseNew, so the same query is decoded into a
        // different model than in the first call.
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<SameTrainAlternateResponseNew>>(),
        )
        return _helper.suspendRequest<ApiResponse<SameTrainAlternateResponseNew>>(_typeData,_ext)!!
    }
}

internal class _SameTrainAlternateApiServiceProvider : ClassProvider<SameTrainAlternateApiService> {
    /**
     * A new implementation is made per create call.
     */
    override fun create(_ktorfit: Ktorfit): SameTrainAlternateApiService = _SameTrainAlternateApiServiceImpl(_ktorfit)
}

/**
 * Builds the implementation straight from this Ktorfit, one new instance each call.
 */
internal fun Ktorfit.createSameTrainAlternateApiService(): SameTrainAlternateApiService = _SameTrainAlternateApiServiceImpl(this)
