/*
 * Wraps a call that produces an ApiResponse so that any thrown Exception becomes
 * ResultWrapper.Error instead of propagating.
 */
package com.jalrono.sdk.trains.api.network.api.utils

import com.jalrono.sdk.trains.api.network.api.models.ApiResponse
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper

@Suppress("TooGenericExceptionCaught")
object ApiResponseUtil {
    inline fun <T> asSafeResultWrapper(
        getApiResponse: () -> ApiResponse<T>
    ): ResultWrapper<T> {

        return try {
            // The conversion runs inside the try too, so its failures also become Error.
            getApiResponse().asResultWrapper()
        } catch (e: Exception) {
            ResultWrapper.Error(e)
        }
    }
}
