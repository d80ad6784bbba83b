package com.jalrono.sdk.trains.ui.api.common

/** An event the SDK hands to the host app; listeners are keyed by the class of data. */
data class TrainsSdkEvent<T>(val data: T)
