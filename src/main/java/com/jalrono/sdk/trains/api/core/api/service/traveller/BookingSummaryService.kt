/*
 * Declares the suspending calls a booking review flow makes for traveller, IRCTC account, boarding
 * station and GST data, each taking one request model and returning a ResultWrapper around its
 * result type. The interface holds no state and sets no required call order; implementations
 * decide how each request is served and how failures are carried inside ResultWrapper. Every
 * method suspends, so callers must invoke them from a coroutine.
 */
package com.jalrono.sdk.trains.api.core.api.service.traveller

import com.jalrono.sdk.trains.api.core.api.service.boardingStation.model.BoardingStationRequest
import com.jalrono.sdk.trains.api.core.api.service.boardingStation.model.BoardingStationResult
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.BookingReviewUserInfoAndContentResult
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.BookingReviewUserInfoRequest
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
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper

interface BookingSummaryService {

    /**
     * Returns the saved travellers and user info together with static booking summary content in
     * one result, as BookingReviewUserInfoAndContentResult pairs them.
     */
    suspend fun fetchUserInfo(request: BookingReviewUserInfoRequest): ResultWrapper<BookingReviewUserInfoAndContentResult>

    suspend fun saveTraveller(request: SaveTravellerRequest): ResultWrapper<SaveTravellerResult>

    /**
     * Uses the request and result models from the boardingStation package rather than the
     * traveller models.
     */
    suspend fun getBoardingStation(request: BoardingStationRequest): ResultWrapper<BoardingStationResult>

    /**
     * Yields an IrctcUserValidationResult, so unlike the other calls its result name does not
     * mirror its request name.
     */
    suspend fun checkIrctcId(request: CheckIrctcIdRequest): ResultWrapper<IrctcUserValidationResult>

    suspend fun forgetIrctcId(request: ForgetIrctcIdRequest): ResultWrapper<ForgetIrctcIdResult>

    suspend fun forgetIrctcPassword(request: ForgetIrctcPasswordRequest): ResultWrapper<ForgetIrctcPasswordResult>

    suspend fun updateTraveller(request: UpdateTravellerRequest): ResultWrapper<UpdateTravellerResult>

    suspend fun deleteTraveller(request: DeleteTravellerRequest): ResultWrapper<DeleteTravellerResult>

    suspend fun updateGst(request: GstUpdateRequest): ResultWrapper<GstUpdateResult>
}
