/*
 * Declares the operations the booking review step needs around the user: static text for the
 * booking summary, user details for a source station, saving, updating and deleting a saved
 * traveller, boarding stations for a train, route, date and class, checking an IRCTC user id,
 * recovering an IRCTC id or password, and updating GST details. Every operation is a suspend
 * function, so it can only be called from a coroutine or another suspend function. Each one wraps
 * its typed model in ApiResponse rather than returning the model directly. The interface itself
 * holds no state and fixes no order between calls.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller.api

import com.jalrono.sdk.trains.api.core.api.service.traveller.models.DeleteTravellerRequest
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.ForgetIrctcIdRequest
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.ForgetIrctcPasswordRequest
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.GstUpdateRequest
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.SaveTraveller
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.Traveller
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
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse

/**
 * Being internal, it is visible only inside its own module. The default newMealOptions = true on
 * fetchUserInfo is set here, and Kotlin does not let an overriding implementation declare its own
 * default value, so any call that omits the flag passes true whichever class implements it.
 * getBoardingStations takes five String arguments that no type tells apart, so passing them by
 * name keeps a caller from silently swapping the two station codes, or the date and the class.
 */
internal interface BookingReviewUserInfoService {

    /**
     * Responsible for getting strings for on booking summary page
     */
    suspend fun fetchBookingSummaryStaticContent(): ApiResponse<BookingSummaryStaticContentResponse>

    /**
     * @param sourceStation The source station code.
     * @param newMealOptions A boolean flag to enable or disable new meal options in the response.
     * Default value is `true`.
     */
    suspend fun fetchUserInfo(sourceStation: String, newMealOptions: Boolean = true): ApiResponse<BookingReviewUserResponse>

    /**
     * Save the traveller information
     */
    suspend fun saveTraveller(traveller: SaveTraveller): ApiResponse<SaveTravellerResponse>

    /**
     * @param trainNumber The train number.
     * @param sourceStationCode The code of the source station.
     * @param destinationStationCode The code of the destination station.
     * @param dateOfJourney The date of journey for ticket.
     * @param travelClass The train class.
     */
    suspend fun getBoardingStations(
        trainNumber: String,
        sourceStationCode: String,
        destinationStationCode: String,
        dateOfJourney: String,
        travelClass: String
    ): ApiResponse<BoardingStationResponse>

    /**
     * Check the given IRCTC user id
     */
    suspend fun checkIrctcUser(irctcUserId: String): ApiResponse<IrctcUserResponse>

    /**
     * Update the travelleer information
     */
    suspend fun updateTraveller(request: Traveller): ApiResponse<UpdateTravellerResponse>

    /**
     * Update the Gst information
     */
    suspend fun updateGst(request: GstUpdateRequest): ApiResponse<GstUpdateResponse>

    /**
     * Delete the already saved traveller
     */
    suspend fun deleteTraveller(request: DeleteTravellerRequest): ApiResponse<DeleteTravellerResponse>

    /**
     * Forgot the IRCTC password
     */
    suspend fun forgetIrctcPassword(request: ForgetIrctcPasswordRequest): ApiResponse<ForgetIrctcPasswordResponse>

    /**
     * Forgot the IRCTC USER ID
     */
    suspend fun forgetIrctcUserId(request: ForgetIrctcIdRequest): ApiResponse<ForgetIrctcIdReponse>
}
