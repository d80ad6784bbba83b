/*
 * Maps a forgot-IRCTC-ID response to ForgetIrctcIdResult, carrying across only the message.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller.mapper

import com.jalrono.sdk.trains.api.core.api.service.traveller.models.ForgetIrctcIdResult
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.ForgetIrctcIdReponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

/**
 * Forget IRCTC Id response mapper
 */
internal class IrctcForgetIrctcIdResponseMapper : Mapper<ForgetIrctcIdReponse, ForgetIrctcIdResult> {
    /**
     * The mapper is stateless, and each call builds a new result from the given response alone.
     */
    override fun mapTo(dataModel: ForgetIrctcIdReponse): ForgetIrctcIdResult {
        return ForgetIrctcIdResult(
            message = dataModel.message
        )
    }
}
