/*
 * The metro banner's image and page, from the remote config object "metroConfig" (MetroConfig's
 * fields); MetroConfig's defaults when it is unset or unreadable.
 */
package com.jalrono.ct.commons.feature.metro

import com.jalrono.ct.commons.remoteconfig.RemoteConfigProvider

object MetroUrls {
    private const val KEY = "metroConfig"

    @JvmStatic
    fun getConfig(): MetroConfig =
        RemoteConfigProvider.getInstance().getObject(KEY, MetroConfig::class.java) { MetroConfig() }

    @JvmStatic
    fun getImageUrl(): String = getConfig().imageUrl

    @JvmStatic
    fun getPageUrl(): String = getConfig().pageUrl
}
