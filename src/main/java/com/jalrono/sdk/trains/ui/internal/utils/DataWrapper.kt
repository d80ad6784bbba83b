package com.jalrono.sdk.trains.ui.internal.utils

/** What a repository flow emits: loading, the data, a failure with its cause, or a cancelled call. */
internal sealed class DataWrapper<out T> {
    class Loading<out T> : DataWrapper<T>()

    class Success<out T>(val data: T?) : DataWrapper<T>()

    class Failure<out T>(val data: T?, val cause: Throwable?) : DataWrapper<T>()

    class Canceled<out T> : DataWrapper<T>()
}
