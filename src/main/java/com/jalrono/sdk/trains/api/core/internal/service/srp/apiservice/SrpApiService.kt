/*
 * Declares the two suspending calls the search result page needs: one fetches the train listing
 * and the other fetches availability, each taking a flat string parameter map.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.apiservice

import com.jalrono.sdk.trains.api.core.internal.service.srp.model.AvailabilityResponse
import com.jalrono.sdk.trains.api.core.internal.service.srp.model.TrainListingResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse

/**
 * Service for fetching train listings and their availability
 */
internal interface SrpApiService {

    suspend fun getTrainListing(params: Map<String, String>): ApiResponse<TrainListingResponse>

    /**
     * Availability comes back as its own AvailabilityResponse model rather than as part of
     * TrainListingResponse.
     */
    suspend fun getAvailability(params: Map<String, String>): ApiResponse<AvailabilityResponse>
}
