/*
 * Declares the HTTP calls for station autocomplete and the date slider as a Ktorfit interface.
 * Each parameter becomes the named query parameter, and each response arrives as an ApiResponse
 * that the search service unwraps.
 */
package com.jalrono.sdk.trains.api.core.internal.service.searchService

import com.jalrono.sdk.trains.api.core.internal.service.searchService.autocompleter.model.AutoCompleterResponse
import com.jalrono.sdk.trains.api.core.internal.service.searchService.dateSlider.model.DateSliderResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Query

internal interface SearchApiService {

    /**
     * DefaultSearchService passes every argument except channel, so the defaults here never apply
     * there and channel is always sent as "android".
     */
    @GET("api/v2/autocomplete")
    suspend fun getDataFromBradeVikApi(
        @Query("searchString") searchString: String,
        @Query("lang") language: String,
        @Query("srcStn") sourceStnCode: String = "",
        @Query("lat") latitude: Double = 0.0,
        @Query("lng") longitude: Double = 0.0,
        @Query("popularListLmt") popularStnListLimit: Int = 15,
        @Query("preferredListLmt") preferredStnListLimit: Int = 6,
        @Query("channel") channel: String = "android"
    ): ApiResponse<AutoCompleterResponse>

    /**
     * startDate is sent as the raw string it is given, with no format check here.
     */
    @GET("api/v1/dateSlider")
    suspend fun getDateSliderData(
        @Query("src") srcStnCode: String,
        @Query("dst") dstStnCode: String,
        @Query("startDate") startDate: String,
        @Query("day") days: Int,
    ): ApiResponse<DateSliderResponse>
}
