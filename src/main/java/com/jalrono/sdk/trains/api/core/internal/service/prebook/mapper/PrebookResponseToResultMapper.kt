/*
 * Converts the prebook API response into the SDK-facing PrebookResult, carrying over only the trip
 * id.
 */
package com.jalrono.sdk.trains.api.core.internal.service.prebook.mapper

import com.jalrono.sdk.trains.api.core.api.service.prebook.models.PrebookResult
import com.jalrono.sdk.trains.api.core.internal.service.prebook.model.PrebookResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

class PrebookResponseToResultMapper : Mapper<PrebookResponse, PrebookResult> {
    /**
     * Builds a fresh result on every call, so the mapper holds no state.
     */
    override fun mapTo(dataModel: PrebookResponse): PrebookResult = PrebookResult(
        tripId = dataModel.tripId
    )
}
