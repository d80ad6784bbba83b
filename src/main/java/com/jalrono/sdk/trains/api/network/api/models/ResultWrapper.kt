/*
 * Wraps an outcome as Result with data or Error with a nullable cause; each subtype fixes success.
 */
package com.jalrono.sdk.trains.api.network.api.models

internal sealed class ResultWrapper<T : Any?>(
    val success: Boolean,
) {
    internal class Result<T : Any?>(
        val data: T,
    ) : ResultWrapper<T>(true)

    internal class Error<T : Any?>(
        val cause: Throwable?,
    ) : ResultWrapper<T>(false)
}
