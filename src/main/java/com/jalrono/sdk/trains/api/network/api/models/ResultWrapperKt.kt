/*
 * Views a ResultWrapper as one of its two outcomes: asResult for a success, asError for a failure.
 * Each is a plain cast, so the caller checks success first.
 */
@file:JvmName("ResultWrapperKt")

package com.jalrono.sdk.trains.api.network.api.models

fun <T> ResultWrapper<T>.asResult(): ResultWrapper.Result<T> = this as ResultWrapper.Result<T>

fun <T> ResultWrapper<T>.asError(): ResultWrapper.Error<T> = this as ResultWrapper.Error<T>
