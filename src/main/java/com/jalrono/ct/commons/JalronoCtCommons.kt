/*
 * Entry of the CT commons features. The host app initializes it once with its Dependencies
 * (remote config values, analytics sink, the trains core API, deeplink launcher); the features
 * then get their objects from its component.
 */
package com.jalrono.ct.commons

import com.jalrono.lib.common.ratingbottomsheet.utils.DeeplinkLauncher
import com.jalrono.sdk.trains.api.ixiAPISDK

class JalronoCtCommons private constructor(private val dependencies: Dependencies) {

    val component: JalronoCtCommonsComponent = DaggerJalronoCtCommonsComponent.builder()
        .dependencies(dependencies)
        .build()

    fun getDependencies(): Dependencies = dependencies

    interface Dependencies {
        fun getRemoteConfigValue(key: String): String?
        fun trackEvent(name: String, properties: Map<String, Any?>)
        fun getCoreApi(): ixiAPISDK
        fun getDeeplinkLauncher(): DeeplinkLauncher
        fun getConfiguration(): Configuration
    }

    companion object {
        @Volatile
        private var sInstance: JalronoCtCommons? = null

        @JvmStatic
        @Synchronized
        fun initialize(dependencies: Dependencies): JalronoCtCommons =
            sInstance ?: JalronoCtCommons(dependencies).also { sInstance = it }

        @JvmStatic
        fun isInitialized(): Boolean = sInstance != null

        @JvmStatic
        fun getInstanceOrNull(): JalronoCtCommons? = sInstance

        @JvmStatic
        fun getInstance(): JalronoCtCommons =
            sInstance ?: throw IllegalStateException("JalronoCtCommons.initialize was not called")

        @get:JvmName("instance")
        val instance: JalronoCtCommons
            get() = getInstance()

        fun getComponent(): JalronoCtCommonsComponent = getInstance().component
    }
}
