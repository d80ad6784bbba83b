/*
 * Runs one API call and wraps its outcome: the decoded value, or the exception it threw (HTTP
 * status errors, no connection, bad JSON). Cancellation is not caught.
 */
package com.jalrono.lib.network.common

import kotlin.coroutines.cancellation.CancellationException

suspend fun <T> safeApiCall(call: suspend () -> T): Result<T> =
    try {
        Result.success(call())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
