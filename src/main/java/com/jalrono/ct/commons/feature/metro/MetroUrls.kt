/*
 * The metro banner's image and page, from the remote config object "metroConfig" (MetroConfig's
 * fields); MetroConfig's defaults when it is unset or unreadable.
 */
package com.jalrono.ct.commons.feature.metro

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.jalrono.ct.commons.remoteconfig.RemoteConfigProvider

object MetroUrls {
    private const val KEY = "metroConfig"

    @JvmStatic
    fun getConfig(): MetroConfig {
        val json = RemoteConfigProvider.getInstance().getString(KEY)
        if (json.isNullOrBlank()) return MetroConfig()
        return try {
            Gson().fromJson(json, MetroConfig::class.java) ?: MetroConfig()
        } catch (e: JsonSyntaxException) {
            MetroConfig()
        }
    }

    @JvmStatic
    fun getImageUrl(): String = getConfig().imageUrl

    @JvmStatic
    fun getPageUrl(): String = getConfig().pageUrl
}
