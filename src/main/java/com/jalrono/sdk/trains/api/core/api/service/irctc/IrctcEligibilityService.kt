/*
 * Declares the two suspending IRCTC calls; each wraps its result in ResultWrapper, so callers
 * handle success and failure through one type.
 */
package com.jalrono.sdk.trains.api.core.api.service.irctc

import com.jalrono.sdk.trains.api.core.api.service.irctc.model.IrctcEligibilityRequest
import com.jalrono.sdk.trains.api.core.api.service.irctc.model.IrctcEligibilityResult
import com.jalrono.sdk.trains.api.core.api.service.irctc.model.IrctcUpdateIdRequest
import com.jalrono.sdk.trains.api.core.api.service.irctc.model.IrctcUpdateIdResult
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper

internal interface IrctcEligibilityService {

    /**
     * Sends model, network type and newUserHours, and returns only an eligible flag.
     */
    suspend fun isUserEligibleForNativeFlow(
        request: IrctcEligibilityRequest,
    ): ResultWrapper<IrctcEligibilityResult>

    /**
     * Sends an IRCTC user id and returns a success flag with an id.
     */
    suspend fun updateIrctcId(
        request: IrctcUpdateIdRequest
    ): ResultWrapper<IrctcUpdateIdResult>
}
