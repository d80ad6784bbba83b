/*
 * Declares the suspending call that fetches alternate train options, returning an ApiResponse that
 * wraps a map from string keys to lists of Alternates.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.apiservice

import com.jalrono.sdk.trains.api.core.internal.service.srp.model.TrainListingResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse

/**
 * Service for fetching alternate train options
 */
internal interface AlternatesApiService {

    suspend fun getAlternates(params: Map<String, String>): ApiResponse<Map<String, List<TrainListingResponse.TrainResponse.Alternates>>>
}
