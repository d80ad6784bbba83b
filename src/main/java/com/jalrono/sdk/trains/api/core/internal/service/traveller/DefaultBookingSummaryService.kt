/*
 * Turns traveller, IRCTC account, boarding station, GST and booking review requests into calls on
 * BookingReviewUserInfoService, and turns the replies into the public result models. Every method
 * follows the same path: it runs the API call inside ApiResponseUtil.asSafeResultWrapper, checks the
 * wrapper's success flag, and then either passes the payload through its own Mapper or forwards
 * the error cause unchanged. The class holds no mutable state, so the methods can be called in any
 * order and at the same time. Only fetchUserInfo differs: it runs two calls at once and can fall
 * back to built-in static content.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller

import com.jalrono.sdk.trains.api.core.api.service.boardingStation.model.BoardingStationRequest
import com.jalrono.sdk.trains.api.core.api.service.boardingStation.model.BoardingStationResult
import com.jalrono.sdk.trains.api.core.api.service.traveller.BookingSummaryService
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.BookingReviewUserInfoAndContentResult
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.BookingReviewUserInfoRequest
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.BookingReviewUserInfoResult
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.BookingSummaryStaticContentResult
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.CheckIrctcIdRequest
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.DeleteTravellerRequest
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.DeleteTravellerResult
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.ForgetIrctcIdRequest
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.ForgetIrctcIdResult
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.ForgetIrctcPasswordRequest
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.ForgetIrctcPasswordResult
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.GstUpdateRequest
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.GstUpdateResult
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.IrctcUserValidationResult
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.SaveTravellerRequest
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.SaveTravellerResult
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.UpdateTravellerRequest
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.UpdateTravellerResult
import com.jalrono.sdk.trains.api.core.internal.service.traveller.api.BookingReviewUserInfoService
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.BoardingStationResponse
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.BookingReviewUserResponse
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.BookingSummaryStaticContentResponse
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.DeleteTravellerResponse
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.ForgetIrctcIdReponse
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.ForgetIrctcPasswordResponse
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.GstUpdateResponse
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.IrctcUserResponse
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.SaveTravellerResponse
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.UpdateTravellerResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.api.network.api.utils.ApiResponseUtil

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Takes the API service and one mapper per response type, and each mapper is used by exactly one
 * method. apiService is a public property, while the mappers are private.
 */
internal class DefaultBookingSummaryService(
    val apiService: BookingReviewUserInfoService,
    private val bookingReviewMapper: Mapper<BookingReviewUserResponse, BookingReviewUserInfoResult>,
    private val saveTravellerResponseMapper: Mapper<SaveTravellerResponse, SaveTravellerResult>,
    private val updateTravellerResponseMapper: Mapper<UpdateTravellerResponse, UpdateTravellerResult>,
    private val deleteTravellerResponseMapper: Mapper<DeleteTravellerResponse, DeleteTravellerResult>,
    private val boardingStationResponseMapper: Mapper<BoardingStationResponse, BoardingStationResult>,
    private val irctcUserValidationMapper: Mapper<IrctcUserResponse, IrctcUserValidationResult>,
    private val irctcForgetIrctcIdResponseMapper: Mapper<ForgetIrctcIdReponse, ForgetIrctcIdResult>,
    private val forgetIrctcPasswordResponseMapper: Mapper<ForgetIrctcPasswordResponse, ForgetIrctcPasswordResult>,
    private val bookingSummaryStaticContentMapper: Mapper<BookingSummaryStaticContentResponse, BookingSummaryStaticContentResult>,
    private val gstUpdateResponseMapper: Mapper<GstUpdateResponse, GstUpdateResult>
) : BookingSummaryService {

    /**
     * Builds a fresh, fixed BookingSummaryStaticContentResponse on each call. fetchUserInfo passes
     * it through the normal static content mapper when the static content request fails, so
     * callers still get terms, partner and station change texts.
     */
    private fun getMockBookingSummaryContentResponse():BookingSummaryStaticContentResponse {
        return BookingSummaryStaticContentResponse(
            tncContent = BookingSummaryStaticContentResponse.TncContentResponse(
                primaryTncText = "By clicking on 'Proceed to Pay', I confirm that I have read, understood and agree with the Cancellation & Refund Policy, Privacy Policy and Terms of use.",
                cancelationAndRefundPolicyClickableText = "Cancellation & Refund Policy",
                privacyPolicyClickableText = "Privacy Policy",
                termsOfUseClickableText = "Terms of use.",
            ),
            irctcBadgeText = "IRCTC authorised partner",
            dynamicFareStripText = "Fare may change due to dynamic pricing by the railways",
            boardingStationDisabledMessage = "Boarding point changes are not allowed for “Current Availability” bookings."
        )
    }

    /**
     * The request object is passed to the API as it is. The mapper runs only when the wrapper
     * reports success. An exception thrown by the mapper is not caught here and reaches the
     * caller.
     */
    override suspend fun deleteTraveller(request: DeleteTravellerRequest): ResultWrapper<DeleteTravellerResult> {
        val response =
            ApiResponseUtil.asSafeResultWrapper {
                apiService.deleteTraveller(request = request)
            }
        // The success flag picks the branch, so asResult is read only from a successful wrapper
        // and asError only from a failed one, and each read matches the wrapper's state.
        return if (response.success) {
            ResultWrapper.Result(deleteTravellerResponseMapper.mapTo(response.asResult().data))
        } else {
            ResultWrapper.Error(
                response.asError().cause,
            )
        }
    }

    /**
     * Only request.traveller is sent to the API, so any other fields of SaveTravellerRequest never
     * reach the backend.
     */
    override suspend fun saveTraveller(request: SaveTravellerRequest): ResultWrapper<SaveTravellerResult> {
        val response =
            ApiResponseUtil.asSafeResultWrapper {
                val saveTraveller = request.traveller
                apiService.saveTraveller(traveller = saveTraveller)
            }
        return if (response.success) {
            ResultWrapper.Result(saveTravellerResponseMapper.mapTo(response.asResult().data))
        } else {
            ResultWrapper.Error(
                response.asError().cause,
            )
        }
    }

    /**
     * Like saveTraveller, this sends only request.traveller. The result is mapped with the update
     * mapper, not the save mapper.
     */
    override suspend fun updateTraveller(request: UpdateTravellerRequest): ResultWrapper<UpdateTravellerResult> {
        val response =
            ApiResponseUtil.asSafeResultWrapper {
                val traveller = request.traveller
                apiService.updateTraveller(request = traveller)
            }
        return if (response.success) {
            ResultWrapper.Result(updateTravellerResponseMapper.mapTo(response.asResult().data))
        } else {
            ResultWrapper.Error(
                response.asError().cause,
            )
        }
    }

    /**
     * Combines user info for the source station with the booking summary static content into one
     * result. If user info fails and static content succeeds, the result is an Error. If static
     * content fails and user info succeeds, the result is a Result with the built-in content.
     */
    override suspend fun fetchUserInfo(request: BookingReviewUserInfoRequest): ResultWrapper<BookingReviewUserInfoAndContentResult> {
        return coroutineScope {
            // Both async blocks start before either await, so the two requests run concurrently
            // and the total wait is roughly the slower of the two.
            val userInfoResultDeferred = async {
                ApiResponseUtil.asSafeResultWrapper {
                    apiService.fetchUserInfo(sourceStation = request.sourceStationCode)
                }
            }

            val staticContentResultDeferred = async {
                ApiResponseUtil.asSafeResultWrapper {
                    apiService.fetchBookingSummaryStaticContent()
                }
            }

            // These awaits sit outside the try below. An exception escaping either async block
            // cancels the other child, and coroutineScope rethrows it to the caller instead of
            // turning it into an Error.
            val userInfoResponse = userInfoResultDeferred.await()
            val staticContentResponse = staticContentResultDeferred.await()
            // Covers the asResult reads and both mapper calls. Any exception raised while building
            // the combined result becomes the generic error below.
            try {
                // The else-if runs only when user info succeeded and static content failed, so
                // user info is read through asResult only from a successful wrapper.
                if (userInfoResponse.success && staticContentResponse.success) {
                    ResultWrapper.Result(
                        BookingReviewUserInfoAndContentResult(
                            bookingReviewUserInfo = bookingReviewMapper.mapTo(userInfoResponse.asResult().data),
                            bookingSummaryStaticContentResult = bookingSummaryStaticContentMapper.mapTo(staticContentResponse.asResult().data)
                        )
                    )
                } else if (userInfoResponse.success) {
                    // Static content could not be loaded, so the built-in default content is used instead
                    ResultWrapper.Result(
                        BookingReviewUserInfoAndContentResult(
                            bookingReviewUserInfo = bookingReviewMapper.mapTo(userInfoResponse.asResult().data),
                            bookingSummaryStaticContentResult = bookingSummaryStaticContentMapper.mapTo(
                                getMockBookingSummaryContentResponse()
                            )
                        )
                    )
                } else {
                    // Reached whenever user info failed. The user info error cause is returned,
                    // and any successful static content is thrown away.
                    ResultWrapper.Error(userInfoResponse.asError().cause)
                }
            } catch (e:Exception) {
                // The caught exception is discarded and replaced by a new exception with a fixed
                // message, so callers cannot see the original cause.
                ResultWrapper.Error(Exception("Something went wrong"))
            }
        }
    }

    /**
     * The IRCTC user id goes to the API through the parameter named irtcUserId. Validation
     * failures reported by the API arrive as the wrapper's error cause, which is passed on
     * unchanged.
     */
    override suspend fun checkIrctcId(request: CheckIrctcIdRequest): ResultWrapper<IrctcUserValidationResult> {
        val response = ApiResponseUtil.asSafeResultWrapper {
            apiService.checkIrctcUser(irctcUserId = request.irctcUserId)
        }
        return if (response.success) {
            ResultWrapper.Result(irctcUserValidationMapper.mapTo(response.asResult().data))
        } else {
            ResultWrapper.Error(response.asError().cause)

        }
    }

    /**
     * Unlike save and update, this passes the whole request object to the API, so every field of
     * ForgetIrctcIdRequest reaches the service.
     */
    override suspend fun forgetIrctcId(request: ForgetIrctcIdRequest): ResultWrapper<ForgetIrctcIdResult> {
        val response = ApiResponseUtil.asSafeResultWrapper {
            apiService.forgetIrctcUserId(request)
        }
        return if (response.success) {
            ResultWrapper.Result(irctcForgetIrctcIdResponseMapper.mapTo(response.asResult().data))
        } else {
            ResultWrapper.Error(response.asError().cause)

        }
    }

    /**
     * This has the same shape as forgetIrctcId: the full request goes to the API, and only a
     * successful reply is mapped.
     */
    override suspend fun forgetIrctcPassword(request: ForgetIrctcPasswordRequest): ResultWrapper<ForgetIrctcPasswordResult> {
        val response = ApiResponseUtil.asSafeResultWrapper {
            apiService.forgetIrctcPassword(request)
        }
        return if (response.success) {
            ResultWrapper.Result(forgetIrctcPasswordResponseMapper.mapTo(response.asResult().data))
        } else {
            ResultWrapper.Error(response.asError().cause)

        }
    }

    /**
     * The five request fields are unpacked into named arguments, so adding a field to
     * BoardingStationRequest means changing this call too.
     */
    override suspend fun getBoardingStation(request: BoardingStationRequest): ResultWrapper<BoardingStationResult> {
        val response = ApiResponseUtil.asSafeResultWrapper {
            apiService.getBoardingStations(
                trainNumber = request.trainNumber,
                sourceStationCode = request.sourceStationCode,
                destinationStationCode = request.destinationStationCode,
                dateOfJourney = request.dateOfJourney,
                travelClass = request.travelClass
            )
        }
        return if (response.success) {
            ResultWrapper.Result(boardingStationResponseMapper.mapTo(response.asResult().data))
        } else {
            ResultWrapper.Error(response.asError().cause)
        }
    }

    /**
     * The GST request is forwarded unchanged. A successful reply goes through
     * gstUpdateResponseMapper, and a failed one becomes an Error carrying the wrapper's cause.
     */
    override suspend fun updateGst(request: GstUpdateRequest): ResultWrapper<GstUpdateResult> {
        val response = ApiResponseUtil.asSafeResultWrapper {
            apiService.updateGst(request)
        }
        return if (response.success) {
            ResultWrapper.Result(gstUpdateResponseMapper.mapTo(response.asResult().data))
        } else {
            ResultWrapper.Error(response.asError().cause)
        }
    }
}
