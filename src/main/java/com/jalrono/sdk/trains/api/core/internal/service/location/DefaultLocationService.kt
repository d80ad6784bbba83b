/*
 * Fetches the location for a pincode and the list of states through LocationApi, and turns each
 * raw response into a public result type with an injected mapper. Both methods take the same path:
 * call the API, convert the ApiResponse into a ResultWrapper, turn any thrown exception other than
 * a coroutine cancellation into an Error, then either map the success data or pass the failure
 * cause on. The class keeps no state beyond its three injected collaborators.
 */
package com.jalrono.sdk.trains.api.core.internal.service.location

import com.jalrono.sdk.trains.api.core.api.service.location.LocationService
import com.jalrono.sdk.trains.api.core.api.service.location.model.PincodeLocationRequest
import com.jalrono.sdk.trains.api.core.api.service.location.model.PincodeLocationResult
import com.jalrono.sdk.trains.api.core.api.service.location.model.StateListResult
import com.jalrono.sdk.trains.api.core.internal.service.location.api.LocationApi
import com.jalrono.sdk.trains.api.core.internal.service.location.models.PinCodeLocationResponse
import com.jalrono.sdk.trains.api.core.internal.service.location.models.StateListResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.api.network.api.utils.asResultWrapper
import kotlin.coroutines.cancellation.CancellationException

internal class DefaultLocationService(
    private val api: LocationApi,
    private val locationMapper: Mapper<PinCodeLocationResponse, PincodeLocationResult>,
    private val stateListMapper: Mapper<StateListResponse, StateListResult>,
) : LocationService {

    override suspend fun getLocationFromPincode(
        request: PincodeLocationRequest,
    ): ResultWrapper<PincodeLocationResult> {
        // An exception from the call or the conversion, other than a cancellation, becomes an Error
        // with that exception as its cause, so the network step hands back a ResultWrapper instead
        // of throwing.
        val response: ResultWrapper<PinCodeLocationResponse> = try {
            api.getLocationFromPincode(request.pincode, request.locale).asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error(e)
        }
        // asResult is reached only when success is true, and a failure is rebuilt as a new Error
        // for the mapped result type that keeps the original cause.
        return if(response.success) {
            ResultWrapper.Result(
                locationMapper.mapTo(
                    response.asResult().data
                )
            )
        } else {
            ResultWrapper.Error(response.asError().cause)
        }
    }

    override suspend fun getStateList(): ResultWrapper<StateListResult> {
        // This is the same flow as the pincode lookup, with no request parameters and the state
        // list mapper.
        val response: ResultWrapper<StateListResponse> = try {
            api.getStateList().asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error(e)
        }
        return if(response.success) {
            ResultWrapper.Result(
                stateListMapper.mapTo(
                    response.asResult().data
                )
            )
        } else {
            ResultWrapper.Error(response.asError().cause)
        }
    }

}
