/*
 * Declares the GET call that fetches the multi-train list, sending every map entry as a query
 * parameter and returning the body wrapped in ApiResponse.
 */
package com.jalrono.sdk.trains.api.core.internal.service.multitrain.api

import com.jalrono.sdk.trains.api.core.internal.service.multitrain.models.MultiTrainResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.QueryMap

internal interface MultiTrainApiService {
    @GET("trains/api/4/mtt")
    suspend fun getMultiTrainList(
        @QueryMap params: Map<String, String>,
    ): ApiResponse<MultiTrainResponse>
}
