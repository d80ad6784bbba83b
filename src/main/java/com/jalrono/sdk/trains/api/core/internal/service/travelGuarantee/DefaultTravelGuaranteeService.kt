/*
 * Fetches travel guarantee offers and claims vouchers through injected API services, turning each
 * raw response into a ResultWrapper that holds a mapped SDK result. Every method takes the same
 * path: call the API, convert the response with asResultWrapper, and turn any thrown exception
 * other than a coroutine cancellation into ResultWrapper.Error. On success it runs the matching
 * mapper over the data, and on failure it passes the original cause on. The two claim methods
 * share one voucher mapper and differ only in which claim service they call, and no state is kept
 * between calls.
 */
package com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee

import com.jalrono.sdk.trains.api.core.api.service.insurance.microservice.travelguarantee.UserOfferRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.microservice.travelguarantee.UserOfferResult
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.TravelGuaranteeService
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.UserVoucherRequest
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.UserVoucherResult
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.UserOfferResponse
import com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee.apiservice.TravelGuaranteeClaimApiService
import com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee.apiservice.TravelGuaranteeClaimApiServiceCT
import com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee.apiservice.TravelGuaranteeOffersApiService
import com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee.model.UserVoucherResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.api.network.api.utils.asResultWrapper
import kotlin.coroutines.cancellation.CancellationException

/**
 * The offers call uses offersMapper, while both claim calls use voucherMapper, so they return the
 * same UserVoucherResult type.
 */
internal class DefaultTravelGuaranteeService(
    private var service: TravelGuaranteeOffersApiService,
    private var ctClaimApiService: TravelGuaranteeClaimApiServiceCT,
    private var claimApiService: TravelGuaranteeClaimApiService,
    private var offersMapper: Mapper<UserOfferResponse, UserOfferResult>,
    private var voucherMapper: Mapper<UserVoucherResponse, UserVoucherResult>
) : TravelGuaranteeService {

    override suspend fun getTravelGuaranteeOffersResponse(request: UserOfferRequest): ResultWrapper<UserOfferResult> {
        // Any exception from the API call or from asResultWrapper, other than a cancellation,
        // becomes an Error wrapper, so callers get a ResultWrapper instead of an exception.
        val response = try {
            service.getTravelGuaranteeOffers(request.insurancePrebookingInfo).asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error(e)
        }
        return when {
            response.success -> {
                // Mapping runs outside the try, so an exception thrown by mapTo reaches the caller
                // and is not wrapped.
                val offers = offersMapper.mapTo(response.asResult().data)
                ResultWrapper.Result(offers)
            }

            else -> ResultWrapper.Error(response.asError().cause)
        }
    }

    override suspend fun travelGuaranteeClaimVoucher(request: UserVoucherRequest): ResultWrapper<UserVoucherResult> {
        val response = try {
            // The whole request goes to this claim service, whereas the offers call sends only
            // insurancePrebookingInfo.
            claimApiService.travelGuaranteeClaimVoucher(request).asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error(e)
        }
        return when {
            response.success -> {
                print("** ${response.asResult().data} **")
                val offers = voucherMapper.mapTo(response.asResult().data)
                ResultWrapper.Result(offers)
            }

            else -> {
                print("** error ${response.asError().cause} **")
                ResultWrapper.Error(response.asError().cause)
            }
        }
    }

    override suspend fun travelGuaranteeClaimVoucherCT(userVoucherRequest: UserVoucherRequest): ResultWrapper<UserVoucherResult> {
        val response = try {
            // Same flow as the other claim method, but through the CT claim service.
            ctClaimApiService.claimUserVoucher(request = userVoucherRequest)
                .asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error(e)
        }
        return when {
            response.success -> {
                val offers = voucherMapper.mapTo(response.asResult().data)
                ResultWrapper.Result(offers)
            }

            else -> ResultWrapper.Error(response.asError().cause)
        }
    }
}
