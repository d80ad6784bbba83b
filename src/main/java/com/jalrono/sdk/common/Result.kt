/*
 * Outcome of an SDK call: Ok with its value or Err with its error.
 */
package com.jalrono.sdk.common

sealed class Result<out V, out E> {

    /** Runs the action with the value when this is Ok. */
    fun onSuccess(action: (V) -> Unit): Result<V, E> {
        if (this is Ok) action(value)
        return this
    }

    /** Runs the action with the error when this is Err. */
    fun onError(action: (E) -> Unit): Result<V, E> {
        if (this is Err) action(error)
        return this
    }
}

data class Ok<out V>(val value: V) : Result<V, Nothing>()

data class Err<out E>(val error: E) : Result<Nothing, E>()
