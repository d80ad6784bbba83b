/*
 * Turns a delete-traveller response into DeleteTravellerResult by carrying over only its success
 * flag.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller.mapper

import com.jalrono.sdk.trains.api.core.api.service.traveller.models.DeleteTravellerResult
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.DeleteTravellerResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

/**
 * Delete traveller response mapper
 */
internal class DeleteTravellerResponseMapper : Mapper<DeleteTravellerResponse, DeleteTravellerResult> {
    /**
     * No other field of the response reaches the caller, and the mapper keeps no state between
     * calls.
     */
    override fun mapTo(dataModel: DeleteTravellerResponse): DeleteTravellerResult {
        return DeleteTravellerResult(success = dataModel.success)
    }
}
