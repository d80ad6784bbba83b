/*
 * Declares coroutine-only calls that turn a pincode into location data and fetch the state list,
 * each returning its outcome inside a ResultWrapper.
 */
package com.jalrono.sdk.trains.api.core.api.service.location

import com.jalrono.sdk.trains.api.core.api.service.location.model.PincodeLocationRequest
import com.jalrono.sdk.trains.api.core.api.service.location.model.PincodeLocationResult
import com.jalrono.sdk.trains.api.core.api.service.location.model.StateListResult
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper

interface LocationService {

    /**
     * The pincode travels inside a request object, so its locale is sent with it.
     */
    suspend fun getLocationFromPincode(request: PincodeLocationRequest
    ): ResultWrapper<PincodeLocationResult>

    suspend fun getStateList(): ResultWrapper<StateListResult>

}
