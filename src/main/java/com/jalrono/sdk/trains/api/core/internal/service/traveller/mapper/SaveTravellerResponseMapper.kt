/*
 * Builds SaveTravellerResult from a save-traveller response by passing its single traveller to the
 * injected traveller mapper. The saved traveller is therefore converted by the same rules as every
 * other traveller result.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller.mapper

import com.jalrono.sdk.trains.api.core.api.service.traveller.models.SaveTravellerResult
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.SaveTravellerResponse
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.Traveller
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

/**
 * Save traveller response mapper
 */
internal class SaveTravellerResponseMapper(private val travellerResponseMapper: Mapper<Traveller, com.jalrono.sdk.trains.api.core.api.service.traveller.models.Traveller>) : Mapper<SaveTravellerResponse, SaveTravellerResult> {
    /**
     * Any exception the delegate throws passes out of mapTo unchanged, for example one raised for
     * an unknown enum name.
     */
    override fun mapTo(dataModel: SaveTravellerResponse): SaveTravellerResult {
        return SaveTravellerResult(traveller = travellerResponseMapper.mapTo(dataModel.traveller))
    }
}
