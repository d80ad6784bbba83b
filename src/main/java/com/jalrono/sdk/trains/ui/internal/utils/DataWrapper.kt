package com.jalrono.sdk.trains.ui.internal.utils

/** One step of a load as the SDK's repositories emit it: loading, the data, a failure, or cancelled. */
sealed class DataWrapper<out T> {
    class Loading<out T> : DataWrapper<T>()

    data class Success<out T>(val data: T) : DataWrapper<T>()

    data class Failure<out T>(val data: T?, val cause: Throwable?) : DataWrapper<T>()

    class Canceled<out T> : DataWrapper<T>()
}
