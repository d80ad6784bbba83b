/*
 * Wraps an outcome as Result with data or Error with a nullable cause; each subtype fixes success.
 */
package com.jalrono.sdk.trains.api.network.api.models

sealed class ResultWrapper<out T : Any?>(
    val success: Boolean,
) {
    class Result<out T : Any?>(
        val data: T,
    ) : ResultWrapper<T>(true)

    class Error<out T : Any?>(
        val cause: Throwable?,
    ) : ResultWrapper<T>(false)
}
