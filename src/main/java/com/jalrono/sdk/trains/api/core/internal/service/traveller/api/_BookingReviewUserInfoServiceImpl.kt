/*
 * What Ktorfit's code generator makes of BookingReviewUserInfoService (written by hand, as the build runs no KSP): reads are GETs with query parameters, writes POSTs with JSON bodies.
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
import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.internal.ClassProvider
import de.jensklingenberg.ktorfit.internal.InternalKtorfitApi
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

/**
 * The opt-in covers KtorfitConverterHelper, which Ktorfit marks as internal API.
 */
@OptIn(InternalKtorfitApi::class)
internal class _BookingReviewUserInfoServiceImpl(
    private val _ktorfit: Ktorfit,
) : BookingReviewUserInfoService {
    /**
     * One helper shared by all nine methods of this instance, so every call goes through the same
     * Ktorfit and its baseUrl.
     */
    private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

    /**
     * Takes no arguments, so the request is just a GET on the fixed path with no query and no
     * body.
     */
    override suspend fun fetchBookingSummaryStaticContent(): ApiResponse<BookingSummaryStaticContentResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url{
                // The path is concatenated onto baseUrl when the lambda runs, so a base of "b/"
                // gives "b/api/v1/booking-summary/static-content".
                takeFrom(_ktorfit.baseUrl + "api/v1/booking-summary/static-content")
            }
        }
        // The full generic type is kept so the response decodes into ApiResponse with its
        // BookingSummaryStaticContentResponse payload.
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<BookingSummaryStaticContentResponse>>(),
        )
        // suspendRequest sends the request and converts the response; the !! throws
        // NullPointerException on a null result.
        return _helper.suspendRequest<ApiResponse<BookingSummaryStaticContentResponse>>(_typeData,_ext)!!
    }

    /**
     * Both arguments become query parameters, so the Boolean is sent as its text form.
     */
    override suspend fun fetchUserInfo(sourceStation: String, newMealOptions: Boolean): ApiResponse<BookingReviewUserResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url{
                takeFrom(_ktorfit.baseUrl + "api/v1/booking-summary/user-info")
                // These calls resolve to the HttpRequestBuilder parameter extension from the outer
                // receiver, which URL-encodes and appends each value to the query in call order.
                parameter("sourceStation", "$sourceStation")
                // The template turns the Boolean into "true" or "false", so the station NDLS with
                // true gives "?sourceStation=NDLS&newMealOptions=true".
                parameter("newMealOptions", "$newMealOptions")
            }
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<BookingReviewUserResponse>>(),
        )
        return _helper.suspendRequest<ApiResponse<BookingReviewUserResponse>>(_typeData,_ext)!!
    }

    /**
     * Each write in this class is a POST with a JSON body and no query parameters, and the saved
     * traveller comes back inside SaveTravellerResponse.
     */
    override suspend fun saveTraveller(traveller: SaveTraveller): ApiResponse<SaveTravellerResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url{
                // Concatenated onto baseUrl, so a base of "b/" gives
                // "b/api/v1/booking-summary/traveller/save".
                takeFrom(_ktorfit.baseUrl + "api/v1/booking-summary/traveller/save")
            }
            headers{
                // Set by hand because setBody passes the object with its type, and a content
                // negotiation plugin on the client picks its converter by this header.
                append("Content-Type", "application/json")
            }
            setBody(traveller)
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<SaveTravellerResponse>>(),
        )
        return _helper.suspendRequest<ApiResponse<SaveTravellerResponse>>(_typeData,_ext)!!
    }

    /**
     * All five arguments are strings sent as query parameters, so dateOfJourney and travelClass go
     * out as the caller wrote them, with no formatting here.
     */
    override suspend fun getBoardingStations(trainNumber: String, sourceStationCode: String, destinationStationCode: String, dateOfJourney: String, travelClass: String): ApiResponse<BoardingStationResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url{
                takeFrom(_ktorfit.baseUrl + "api/v1/booking-summary/boarding-stations")
                // The parameters are appended in this order, so the query reads
                // "trainNumber=...&sourceStationCode=...&destinationStationCode=...&dateOfJourney=...&travelClass=...".
                parameter("trainNumber", "$trainNumber")
                parameter("sourceStationCode", "$sourceStationCode")
                parameter("destinationStationCode", "$destinationStationCode")
                parameter("dateOfJourney", "$dateOfJourney")
                parameter("travelClass", "$travelClass")
            }
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<BoardingStationResponse>>(),
        )
        // The !! turns a null conversion result into a NullPointerException rather than returning
        // null.
        return _helper.suspendRequest<ApiResponse<BoardingStationResponse>>(_typeData,_ext)!!
    }

    /**
     * The IRCTC user id travels in the query string of a GET rather than in a body.
     */
    override suspend fun checkIrctcUser(irctcUserId: String): ApiResponse<IrctcUserResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url{
                takeFrom(_ktorfit.baseUrl + "api/v1/booking-summary/irctc-user")
                // URL-encoded by the parameter extension, so an id with spaces or symbols still
                // forms a valid query.
                parameter("irctcUserId", "$irctcUserId")
            }
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<IrctcUserResponse>>(),
        )
        return _helper.suspendRequest<ApiResponse<IrctcUserResponse>>(_typeData,_ext)!!
    }

    /**
     * Posts the whole Traveller object as JSON to the update path.
     */
    override suspend fun updateTraveller(request: Traveller): ApiResponse<UpdateTravellerResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url{
                // A path of its own, separate from the save path, although both send a traveller
                // as the body.
                takeFrom(_ktorfit.baseUrl + "api/v1/booking-summary/traveller/update")
            }
            headers{
                append("Content-Type", "application/json")
            }
            setBody(request)
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<UpdateTravellerResponse>>(),
        )
        return _helper.suspendRequest<ApiResponse<UpdateTravellerResponse>>(_typeData,_ext)!!
    }

    /**
     * Posts the GST request as JSON; the response holds only a success flag.
     */
    override suspend fun updateGst(request: GstUpdateRequest): ApiResponse<GstUpdateResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url{
                takeFrom(_ktorfit.baseUrl + "api/v1/booking-summary/gst")
            }
            headers{
                append("Content-Type", "application/json")
            }
            setBody(request)
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<GstUpdateResponse>>(),
        )
        return _helper.suspendRequest<ApiResponse<GstUpdateResponse>>(_typeData,_ext)!!
    }

    /**
     * Deletion is a POST with a JSON body, not an HTTP DELETE, so the request object carries the
     * traveller to delete.
     */
    override suspend fun deleteTraveller(request: DeleteTravellerRequest): ApiResponse<DeleteTravellerResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url{
                // Concatenated onto baseUrl, so a base of "b/" gives
                // "b/api/v1/booking-summary/traveller/delete".
                takeFrom(_ktorfit.baseUrl + "api/v1/booking-summary/traveller/delete")
            }
            headers{
                append("Content-Type", "application/json")
            }
            setBody(request)
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<DeleteTravellerResponse>>(),
        )
        return _helper.suspendRequest<ApiResponse<DeleteTravellerResponse>>(_typeData,_ext)!!
    }

    /**
     * The password and user id recovery calls share the irctc/ path prefix, and each returns a
     * message in its response.
     */
    override suspend fun forgetIrctcPassword(request: ForgetIrctcPasswordRequest): ApiResponse<ForgetIrctcPasswordResponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url{
                takeFrom(_ktorfit.baseUrl + "api/v1/booking-summary/irctc/forgot-password")
            }
            headers{
                append("Content-Type", "application/json")
            }
            setBody(request)
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<ForgetIrctcPasswordResponse>>(),
        )
        return _helper.suspendRequest<ApiResponse<ForgetIrctcPasswordResponse>>(_typeData,_ext)!!
    }

    /**
     * The response type is named ForgetIrctcIdReponse as it is declared in the model file.
     */
    override suspend fun forgetIrctcUserId(request: ForgetIrctcIdRequest): ApiResponse<ForgetIrctcIdReponse> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url{
                takeFrom(_ktorfit.baseUrl + "api/v1/booking-summary/irctc/forgot-id")
            }
            headers{
                append("Content-Type", "application/json")
            }
            setBody(request)
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<ForgetIrctcIdReponse>>(),
        )
        // The !! throws NullPointerException if conversion yields null.
        return _helper.suspendRequest<ApiResponse<ForgetIrctcIdReponse>>(_typeData,_ext)!!
    }
}

/**
 * Each create call returns a new implementation over the given Ktorfit.
 */
internal class _BookingReviewUserInfoServiceProvider : ClassProvider<BookingReviewUserInfoService> {
    override fun create(_ktorfit: Ktorfit): BookingReviewUserInfoService = _BookingReviewUserInfoServiceImpl(_ktorfit)
}

/**
 * Same result as the provider, for callers that already hold a Ktorfit.
 */
internal fun Ktorfit.createBookingReviewUserInfoService(): BookingReviewUserInfoService = _BookingReviewUserInfoServiceImpl(this)
