/*
 * Groups three suspending travel-guarantee calls, each returning its result inside ResultWrapper:
 * an offers lookup by UserOfferRequest, and two voucher claims sharing UserVoucherRequest and
 * UserVoucherResult.
 */
package com.jalrono.sdk.trains.api.core.api.service.travelGuarantee

import com.jalrono.sdk.trains.api.core.api.service.insurance.microservice.travelguarantee.UserOfferRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.microservice.travelguarantee.UserOfferResult
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.UserVoucherRequest
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.UserVoucherResult
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper

interface TravelGuaranteeService {


    suspend fun getTravelGuaranteeOffersResponse(
        request: UserOfferRequest
    ): ResultWrapper<UserOfferResult>


    suspend fun travelGuaranteeClaimVoucher(
        request: UserVoucherRequest
    ): ResultWrapper<UserVoucherResult>


    /**
     * Takes the same request and result types as travelGuaranteeClaimVoucher, so callers choose
     * between the two claim paths by method, not payload.
     */
    suspend fun travelGuaranteeClaimVoucherCT(
        userVoucherRequest: UserVoucherRequest
    ): ResultWrapper<UserVoucherResult>

}
