/*
 * Declares the Ktorfit HTTP endpoints for location lookups, with paths relative to the base URL of
 * whichever Ktorfit instance builds the implementation.
 */
package com.jalrono.sdk.trains.api.core.internal.service.location.api

import com.jalrono.sdk.trains.api.core.internal.service.location.models.PinCodeLocationResponse
import com.jalrono.sdk.trains.api.core.internal.service.location.models.StateListResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Query

internal interface LocationApi {

    /**
     * Sends the pincode and locale as query parameters, and locale is "en" when the caller leaves
     * it out.
     */
    @GET("api/loc-service/locationForPincode")
    suspend fun getLocationFromPincode(
        @Query("pincode") pincode: String,
        @Query("locale") locale: String = "en"
    ): ApiResponse<PinCodeLocationResponse>

    @GET("api/loc-service/stateForCountry")
    suspend fun getStateList(): ApiResponse<StateListResponse>
}
