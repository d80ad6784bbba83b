package com.jalrono.sdk.trains.ui.api.common;

/** One event the app and the trains SDK pass each other, carrying its data. */
public class TrainsSdkEvent<T> {
    private final T data;

    public TrainsSdkEvent(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
