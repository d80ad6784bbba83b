/*
 * Reads the SDK features' remote config keys through the host app's remote config.
 */
package com.jalrono.ct.commons.remoteconfig

import com.jalrono.ct.commons.JalronoCtCommons

class RemoteConfigProvider private constructor() {

    fun getString(key: String): String? =
        JalronoCtCommons.getInstance().getDependencies().getRemoteConfigValue(key)

    companion object {
        private val instance = RemoteConfigProvider()

        @JvmStatic
        fun getInstance(): RemoteConfigProvider = instance
    }
}

/** Hands the Aadhaar-link flow its RemoteConfig. */
object RemoteConfigProvider2 {
    @JvmStatic
    fun get(): com.jalrono.ct.commons.model.RemoteConfig = com.jalrono.ct.commons.model.RemoteConfig()
}
