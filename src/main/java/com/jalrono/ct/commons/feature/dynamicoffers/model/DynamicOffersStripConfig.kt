/*
 * Reads the dynamic offers strip settings from remote config JSON and answers three questions per
 * page: is the strip on, can default offers be shown, and must the offers API be called. A
 * top-level enabled flag gates every check. Only HOME is handled, and other pages make the page
 * methods throw.
 */
package com.jalrono.ct.commons.feature.dynamicoffers.model

import androidx.annotation.Keep
import com.google.gson.Gson
import com.jalrono.ct.commons.remoteconfig.RemoteConfigProvider

@Keep
data class DynamicOffersStripConfig (
    val enabled : Boolean = false,
    val offersHome: DynamicOffersPageData = DynamicOffersPageData(),
    val offersPassengerDetail: DynamicOffersPageData = DynamicOffersPageData()
) {
    fun isEnabledForPage(page : DynamicOffersPage) : Boolean {
        if (!enabled) return false

        return when (page) {
            DynamicOffersPage.HOME -> offersHome.enabled
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun isDefaultForPage(page : DynamicOffersPage) : Boolean {
        if (!enabled) return false

        return when (page) {
            // Both a non-empty displayData list and defaultOfferEnabled are needed; for example,
            // defaultOfferEnabled true with an empty list gives false.
            DynamicOffersPage.HOME -> offersHome.displayData.isNotEmpty() && offersHome.defaultOfferEnabled
            else -> throw NoWhenBranchMatchedException()
        }
    }

    // The API is only needed when no default offers can be shown for the page
    fun shouldDoApiCall(page : DynamicOffersPage?) : Boolean {
        if (!enabled) return false
        // For an enabled HOME page this is the opposite of isDefaultForPage, and a null or
        // non-HOME page returns false instead of throwing.
        if (page == DynamicOffersPage.HOME && offersHome.enabled && (offersHome.displayData.isEmpty() || !offersHome.defaultOfferEnabled))
            return true
        return false
    }

    fun getPageData(page: DynamicOffersPage) : DynamicOffersPageData {
        return when (page) {
            DynamicOffersPage.HOME -> offersHome
            else -> throw NoWhenBranchMatchedException()
        }
    }

    companion object {
        fun loadConfig() : DynamicOffersStripConfig {
            // A null or empty string falls back to the default config, whose enabled is false, so
            // every check returns false.
            val str = RemoteConfigProvider.getInstance().getString(DYNAMIC_OFFERS_STRIP_CONFIG)
            return if (!str.isNullOrEmpty()) {
                // Because every parameter has a default, Gson can use the no-argument constructor,
                // so fields missing from the JSON keep their defaults.
                Gson().fromJson(str, DynamicOffersStripConfig::class.java)
            } else {
                DynamicOffersStripConfig()
            }
        }
        private const val DYNAMIC_OFFERS_STRIP_CONFIG = "dynamicOffersStripConfig"
    }
}
