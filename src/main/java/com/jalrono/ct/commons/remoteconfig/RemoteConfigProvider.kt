/*
 * Reads the SDK features' remote config keys through the host app's remote config.
 */
package com.jalrono.ct.commons.remoteconfig

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.jalrono.ct.commons.JalronoCtCommons

class RemoteConfigProvider private constructor() {

    fun getString(key: String): String? =
        JalronoCtCommons.getInstance().getDependencies().getRemoteConfigValue(key)

    /** The value of key as a type read by Gson; fallback() when it is unset or unreadable. */
    fun <T> getObject(key: String, type: Class<T>, fallback: () -> T): T {
        val json = getString(key)
        if (json.isNullOrBlank()) return fallback()
        return try {
            Gson().fromJson(json, type) ?: fallback()
        } catch (e: JsonSyntaxException) {
            fallback()
        }
    }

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
