/*
 * Declares one suspending call that sends a UserVoucherRequest to claim a travel guarantee voucher
 * and returns UserVoucherResponse wrapped in ApiResponse, built from the jalronoTrains Ktorfit
 * client.
 */
package com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee.apiservice

import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.UserVoucherRequest
import com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee.model.UserVoucherResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse

internal interface TravelGuaranteeClaimApiService {

    suspend fun travelGuaranteeClaimVoucher(request: UserVoucherRequest): ApiResponse<UserVoucherResponse>
}
