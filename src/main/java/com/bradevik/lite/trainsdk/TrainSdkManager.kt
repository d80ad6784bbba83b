/*
 * The app's handle on the trains SDK: whether it is running, and its trains API with the
 * insurance, search, availability, alternate-train, schedule, banner, offer and food services.
 */
package com.bradevik.lite.trainsdk

import com.jalrono.sdk.trains.api.ixiAPISDK

class TrainSdkManager {

    /** True once AppController has started the trains API. */
    fun isSdkEnabled(): Boolean = TrainSdkDependencyProvider.getInstance().isInitialized()

    fun getTrainsSdkApi(): ixiAPISDK = TrainSdkDependencyProvider.getInstance().getTrainsSdkApi()
}
