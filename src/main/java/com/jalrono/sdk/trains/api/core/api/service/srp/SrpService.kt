/*
 * Declares four suspending search calls that each take a request model and return their outcome
 * inside ResultWrapper. AlternatesRequest wraps the AvailabilityResult from the availability call,
 * so availability must be fetched before alternates can be requested.
 */
package com.jalrono.sdk.trains.api.core.api.service.srp

import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.MultiTrainListingResult
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.MultiTrainRequest
import com.jalrono.sdk.trains.api.core.api.service.srp.models.AlternatesRequest
import com.jalrono.sdk.trains.api.core.api.service.srp.models.AlternatesResult
import com.jalrono.sdk.trains.api.core.api.service.srp.models.AvailabilityRequest
import com.jalrono.sdk.trains.api.core.api.service.srp.models.AvailabilityResult
import com.jalrono.sdk.trains.api.core.api.service.srp.models.SrpListingRequest
import com.jalrono.sdk.trains.api.core.api.service.srp.models.SrpListingResult
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import kotlinx.datetime.LocalDate

interface SrpService {
    suspend fun getTrainList(srpListingRequest: SrpListingRequest): ResultWrapper<SrpListingResult>

    suspend fun getAvailability(availabilityRequest: AvailabilityRequest): ResultWrapper<AvailabilityResult>

    /**
     * Alternates come back grouped by travel date, with one list of results for each LocalDate
     * key.
     */
    suspend fun getAlternates(alternatesRequest: AlternatesRequest): ResultWrapper<Map<LocalDate, List<AlternatesResult>>>

    /**
     * The listing type is nullable, so a successful wrapper may still hold no listing.
     */
    suspend fun getMultiTrainList(multiTrainRequest: MultiTrainRequest): ResultWrapper<MultiTrainListingResult?>
}
