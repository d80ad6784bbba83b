/*
 * Declares two GET calls for alternate options on the same train: one against awt, returning
 * SameTrainAlternateResponse, and one against v2/awt, returning SameTrainAlternateResponseNew;
 * both take the same query inputs.
 */
package com.jalrono.sdk.trains.api.core.internal.service.multitrain.api

import com.jalrono.sdk.trains.api.core.internal.service.multitrain.models.SameTrainAlternateResponse
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.models.SameTrainAlternateResponseNew
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Query
import de.jensklingenberg.ktorfit.http.QueryMap

internal interface SameTrainAlternateApiService {

    @GET("awt")
    suspend fun getSameTrainAlternate(
        @QueryMap requestBody: Map<String, String>,
        @Query("tag") boostFlag: String? = null,
        @Query("isBenefitsBottomSheetEnabled") showNewMeal: Boolean = true
    ): ApiResponse<SameTrainAlternateResponse>

    @GET("v2/awt")
    suspend fun getSameTrainAlternateV2(
        @QueryMap requestBody: Map<String, String>,
        @Query("tag") boostFlag: String? = null,
        @Query("isBenefitsBottomSheetEnabled") showNewMeal: Boolean = true
    ): ApiResponse<SameTrainAlternateResponseNew>
}
