/*
 * Wraps the message of a forgot-IRCTC-password response in ForgetIrctcPasswordResult. The message
 * is the only field passed on.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller.mapper

import com.jalrono.sdk.trains.api.core.api.service.traveller.models.ForgetIrctcPasswordResult
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.ForgetIrctcPasswordResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

/**
 * Forget IRCTC password response mapper
 */
internal class ForgetIrctcPasswordResponseMapper : Mapper<ForgetIrctcPasswordResponse, ForgetIrctcPasswordResult> {
    /**
     * The message is passed as it is, with no trimming and no fallback value.
     */
    override fun mapTo(dataModel: ForgetIrctcPasswordResponse): ForgetIrctcPasswordResult {
        return ForgetIrctcPasswordResult(
            message = dataModel.message
        )
    }
}
