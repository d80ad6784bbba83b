package com.jalrono.sdk.trains.ui.api.common;

/** Posts SDK events to the listeners registered for the class of their data. */
public interface TrainsSdkEventPublisher {

    interface TrainsSdkEventListener<T> {
        void onEvent(TrainsSdkEvent<T> event);
    }

    <T> void post(TrainsSdkEvent<T> event);

    <T> void register(Class<T> eventClass, TrainsSdkEventListener<T> listener);

    <T> void unregister(Class<T> eventClass, TrainsSdkEventListener<T> listener);
}
