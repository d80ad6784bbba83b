/*
 * Builds UpdateTravellerResult from an update-traveller response by passing its traveller through
 * the injected traveller mapper. This is the same delegation the save mapper uses, so both results
 * carry travellers converted the same way.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller.mapper

import com.jalrono.sdk.trains.api.core.api.service.traveller.models.UpdateTravellerResult
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.Traveller
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.UpdateTravellerResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

/**
 * Update traveller response mapper
 */
internal class UpdateTravellerResponseMapper(private val travellerResponseMapper: Mapper<Traveller, com.jalrono.sdk.trains.api.core.api.service.traveller.models.Traveller>) : Mapper<UpdateTravellerResponse, UpdateTravellerResult> {
    /**
     * The result holds only the converted traveller, and any failure in the delegate reaches the
     * caller.
     */
    override fun mapTo(dataModel: UpdateTravellerResponse): UpdateTravellerResult {
        return UpdateTravellerResult(traveller = travellerResponseMapper.mapTo(dataModel.traveller))
    }
}
