package com.jalrono.sdk.trains.ui.api.common

/** Posts SDK events to the listeners the host app registers per data class. */
interface TrainsSdkEventPublisher {

    fun <T> post(event: TrainsSdkEvent<T>)

    fun <T> register(eventClass: Class<T>, listener: TrainsSdkEventListener<T>)

    fun <T> unregister(eventClass: Class<T>, listener: TrainsSdkEventListener<T>)

    interface TrainsSdkEventListener<T> {
        fun onEvent(trainsSdkEvent: TrainsSdkEvent<T>)
    }
}
