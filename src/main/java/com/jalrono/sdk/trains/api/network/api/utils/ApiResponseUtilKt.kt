/*
 * Converts an ApiResponse into a Kotlin Result or a ResultWrapper, with data, when present, taking
 * priority over any error.
 */
@file:JvmName("ApiResponseUtilKt")

package com.jalrono.sdk.trains.api.network.api.utils

import com.jalrono.sdk.trains.api.network.api.models.ApiResponse
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper

inline fun <T> ApiResponse<T>.asResult(): Result<T> {
    // Null data fails with the error itself, or a generic RuntimeException when there is none.
    return data?.let { Result.success(it) } ?: Result.failure(
        error ?: RuntimeException("Something went wrong")
    )
}

fun <T> ApiResponse<T>.asResultWrapper(): ResultWrapper<T> {
    return data?.let { ResultWrapper.Result(it) } ?: ResultWrapper.Error(error)
}
