/*
 * What Ktorfit's code generator makes of SearchApiService (written by hand, as the build runs no KSP): GET calls whose parameters are the @Query parameters the interface names.
 */
package com.jalrono.sdk.trains.api.core.internal.service.searchService

import com.jalrono.sdk.trains.api.core.internal.service.searchService.autocompleter.model.AutoCompleterResponse
import com.jalrono.sdk.trains.api.core.internal.service.searchService.dateSlider.model.DateSliderResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse
import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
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
internal class _SearchApiServiceImpl(
    private val _ktorfit: Ktorfit,
) : SearchApiService {
    /**
     * Shared by both searches. It sends each request and decodes the reply into the type given
     * with it.
     */
    private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

    /**
     * Each of the eight arguments maps to one fixed query parameter, and all are always sent.
     * Several wire names differ from the argument names, such as language to lang and
     * sourceStnCode to srcStn.
     */
    override suspend fun getDataFromBradeVikApi(searchString: String, language: String, sourceStnCode: String, latitude: Double, longitude: Double, popularStnListLimit: Int, preferredStnListLimit: Int, channel: String): ApiResponse<AutoCompleterResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url{
                // Base URL and path are concatenated as plain strings, and the eight parameters
                // below follow.
                takeFrom(_ktorfit.baseUrl + "api/v2/autocomplete")
                parameter("searchString", "$searchString")
                parameter("lang", "$language")
                parameter("srcStn", "$sourceStnCode")
                // Doubles are sent as their Kotlin text. For example, 28.6 gives lat=28.6 and 0.0
                // gives lat=0.0, while a very small value such as 0.0001 becomes 1.0E-4.
                parameter("lat", "$latitude")
                parameter("lng", "$longitude")
                // Ints go out as decimal text. For example, a popularStnListLimit of 5 gives
                // popularListLmt=5.
                parameter("popularListLmt", "$popularStnListLimit")
                parameter("preferredListLmt", "$preferredStnListLimit")
                // The last parameter added, so it appears last in the query string.
                parameter("channel", "$channel")
            }
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<AutoCompleterResponse>>(),
        )
        // Throws NullPointerException through !! when the helper yields null.
        return _helper.suspendRequest<ApiResponse<AutoCompleterResponse>>(_typeData,_ext)!!
    }

    /**
     * Four arguments become four query parameters, with the names shortened to src, dst, startDate
     * and day.
     */
    override suspend fun getDateSliderData(srcStnCode: String, dstStnCode: String, startDate: String, days: Int): ApiResponse<DateSliderResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url{
                // The four parameters below are appended after this path.
                takeFrom(_ktorfit.baseUrl + "api/v1/dateSlider")
                // srcStnCode travels as src, and dstStnCode as dst on the next line.
                parameter("src", "$srcStnCode")
                parameter("dst", "$dstStnCode")
                parameter("startDate", "$startDate")
                // The Int count is sent as text under the singular name day. For example, 7 gives
                // day=7.
                parameter("day", "$days")
            }
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<DateSliderResponse>>(),
        )
        // A null result from the helper makes !! throw NullPointerException.
        return _helper.suspendRequest<ApiResponse<DateSliderResponse>>(_typeData,_ext)!!
    }
}

internal class _SearchApiServiceProvider : ClassProvider<SearchApiService> {
    /**
     * Each create call makes a new implementation.
     */
    override fun create(_ktorfit: Ktorfit): SearchApiService = _SearchApiServiceImpl(_ktorfit)
}

/**
 * Unlike the other factories here, this is not an extension on Ktorfit: it is called with the
 * Ktorfit passed as an argument, and it returns a fresh instance each time.
 */
internal fun createSearchApiService(ktorfit: Ktorfit): SearchApiService = _SearchApiServiceImpl(ktorfit)
