/*
 * Declares a second voucher-claim call with the same request and response types as the jalronoTrains
 * one; the module builds it from the commonBackend Ktorfit client instead.
 */
package com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee.apiservice

import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.UserVoucherRequest
import com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee.model.UserVoucherResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse

internal interface TravelGuaranteeClaimApiServiceCT {

    suspend fun claimUserVoucher(request: UserVoucherRequest): ApiResponse<UserVoucherResponse>
}
