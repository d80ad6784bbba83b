package com.jalrono.sdk.trains.ui.internal

import com.jalrono.sdk.trains.ui.internal.di.TrainsSDKComponent

/**
 * Holds the one Dagger graph of the trains SDK UI. The host builds it once (init) before any SDK
 * screen is shown; every fragment then injects itself through getInstance().
 */
internal object TrainsSDKComponentSingleton {

    @Volatile
    private var component: TrainsSDKComponent? = null

    fun init(component: TrainsSDKComponent) {
        this.component = component
    }

    fun isInitialised(): Boolean = component != null

    @JvmStatic
    fun getInstance(): TrainsSDKComponent =
        component ?: throw IllegalStateException("TrainsSDKComponentSingleton.init was not called")
}
