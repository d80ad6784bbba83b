/*
 * Reads one JSON string from remote config and parses it into a raw model. It then joins each
 * layout's section ids with the section records to build ordered items for new and old users. The
 * parsed result, including the empty fallback, is computed once and cached for the life of the
 * instance. Later remote config changes therefore have no effect on it. Every public accessor
 * reads that cached value.
 */
package com.bradevik.models.configmodels

import androidx.annotation.Keep
import com.bradevik.lite.app.AppRemoteConfig
import com.bradevik.lite.utils.SingletonHolder
import com.bradevik.models.Ad
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/**
 * Manager for the dynamic home screen configuration read from remote config.
 * The config is parsed once, lazily, on first access (via [configLazy]).
 */

class DynamicHomeScreenManager private constructor(private val appRemoteConfig: AppRemoteConfig) {

    /**
     * Parsed config, computed once on first access.
     */
    private val configLazy: DynamicHomeScreenConfig by lazy {
        // Kotlin's default lazy is synchronized, so concurrent first calls still parse only once.
        parseRemoteConfig()
    }

    /**
     * Single point where [configLazy] is accessed.
     */
    private fun getConfig(): DynamicHomeScreenConfig {
        return configLazy
    }

    /**
     * Parses the remote config JSON; falls back to an empty config when it is blank or invalid.
     */
    private fun parseRemoteConfig(): DynamicHomeScreenConfig {
        val configJson = appRemoteConfig.getRemoteConfig().getString("DynamicHomeScreenConfig")
        // An empty string skips parsing and gives the disabled, empty default.
        if (configJson.isEmpty()) return DynamicHomeScreenConfig()

        return try {
            val gson = Gson()

            // Parse into the raw model
            val rawConfig = gson.fromJson<DynamicHomeScreenRaw>(
                configJson,
                object : TypeToken<DynamicHomeScreenRaw>() {}.type
            )
            // These three maps are lookup tables keyed by sectionId. Sections with a null or empty
            // id are skipped. If an id appears twice, the later section overwrites the earlier
            // one.
            val sectionMap = mutableMapOf<String, String>()
            val nameMap = mutableMapOf<String, String>()
            val adsMap = mutableMapOf<String, List<Ad>>()
            rawConfig.sections.forEach { s ->
                if (!s.sectionId.isNullOrEmpty()) {
                    // A missing type or title is stored as "", and missing ads are stored as an
                    // empty list.
                    sectionMap[s.sectionId] = s.type ?: ""
                    nameMap[s.sectionId] = s.title ?: ""
                    adsMap[s.sectionId] = s.adsJson ?: emptyList()
                }
            }

            // Build orders as DynamicHomeSectionOrderItem using section names (if present)
            val newUserOrder = rawConfig.newUserLayout
                .filter { !it.isNullOrEmpty() }
                .map { id -> DynamicHomeSectionOrderItem(id, sectionMap[id] ?: "",nameMap[id] ?: "",adsMap[id] ?: emptyList()) }

            // A layout id with no matching section still produces an item. For example, layout
            // ["a","x"] with only section "a" defined yields a second item ("x", "", "", []).
            val oldUserOrder = rawConfig.oldUserLayout
                .filter { !it.isNullOrEmpty() }
                .map { id -> DynamicHomeSectionOrderItem(id, sectionMap[id] ?: "",nameMap[id] ?: "",adsMap[id] ?: emptyList()) }

            DynamicHomeScreenConfig(
                enabled = rawConfig.enabled,
                newUserOrder = newUserOrder,
                oldUserOrder = oldUserOrder
            )
        } catch (e: Exception) {
            // Malformed JSON or any failure while mapping lands here. The disabled, empty config
            // returned is what the lazy property then caches.
            e.printStackTrace()
            DynamicHomeScreenConfig()
        }
    }

    /**
     * Searches newUserOrder first, then oldUserOrder, and takes the first item with a matching id.
     * An id found in neither list gives an empty list rather than null.
     */
    fun getAdsForSection(sectionId: String): List<*>? {
        // newUserOrder first; a missing section or one without ads falls through
        getConfig().newUserOrder.firstOrNull { it.sectionId == sectionId }?.ads?.let {
            return it
        }
        // then oldUserOrder
        val oldUserItem = getConfig().oldUserOrder.firstOrNull { it.sectionId == sectionId }
        return if (oldUserItem != null) oldUserItem.ads else emptyList<Any>()
    }

    /**
     * Return normalized new-user order
     * Uses the cached config (initializes lazy on first use).
     */
    fun getNewUserOrder2(): List<DynamicHomeSectionOrderItem> {
        return getConfig().newUserOrder
    }

    /**
     * Return normalized old-user order
     */
    fun getOldUserOrder2(): List<DynamicHomeSectionOrderItem> {
        return getConfig().oldUserOrder
    }

    /**
     * Check if dynamic home screen is enabled
     */
    fun isEnabled(): Boolean {
        return getConfig().enabled
    }

    /**
     * The manager can only be created through SingletonHolder, using the private constructor
     * reference with an AppRemoteConfig argument.
     */
    companion object InstanceHolder : SingletonHolder<DynamicHomeScreenManager, AppRemoteConfig>(::DynamicHomeScreenManager)
}

/**
 * This is the raw Gson shape of the remote JSON. Its "enable" key maps to enabled, and the layouts
 * list section ids in display order.
 */
@Keep
private data class DynamicHomeScreenRaw(
    @SerializedName("enable") val enabled: Boolean = false,
    @SerializedName("sections") val sections: List<SectionRaw> = emptyList(),
    @SerializedName("newUserLayout") val newUserLayout: List<String> = emptyList(),
    @SerializedName("oldUserLayout") val oldUserLayout: List<String> = emptyList()
)
