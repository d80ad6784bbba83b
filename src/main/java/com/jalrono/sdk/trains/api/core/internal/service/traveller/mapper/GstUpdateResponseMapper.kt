/*
 * Maps a GST update response to GstUpdateResult by copying its success flag. That flag is all the
 * caller learns about the update.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller.mapper

import com.jalrono.sdk.trains.api.core.api.service.traveller.models.GstUpdateResult
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.GstUpdateResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

/**
 * GST update response mapper
 */
internal class GstUpdateResponseMapper : Mapper<GstUpdateResponse, GstUpdateResult> {
    /**
     * No other field of the response is read.
     */
    override fun mapTo(dataModel: GstUpdateResponse): GstUpdateResult {
        return GstUpdateResult(
            success = dataModel.success
        )
    }
}
