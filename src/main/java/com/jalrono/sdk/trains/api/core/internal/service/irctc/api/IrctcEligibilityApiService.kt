/*
 * Declares the suspend HTTP calls behind the IRCTC service. Each returns the raw ApiResponse of an
 * internal response model, which the default service then wraps and maps. Ktorfit builds the
 * implementation in the dependency module.
 */
package com.jalrono.sdk.trains.api.core.internal.service.irctc.api

import com.jalrono.sdk.trains.api.core.api.service.irctc.model.IrctcEligibilityRequest
import com.jalrono.sdk.trains.api.core.api.service.irctc.model.IrctcUpdateIdRequest
import com.jalrono.sdk.trains.api.core.internal.service.irctc.model.IrctcEligibilityResponse
import com.jalrono.sdk.trains.api.core.internal.service.irctc.model.IrctcUpdateIdResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse

interface IrctcEligibilityApiService {

    suspend fun isUserEligibleForNativeFlow(
        irctcEligibilityRequest: IrctcEligibilityRequest,
    ): ApiResponse<IrctcEligibilityResponse>

    suspend fun updateIrctcId(
        irctcUpdateIdRequest: IrctcUpdateIdRequest,
    ): ApiResponse<IrctcUpdateIdResponse>
}
