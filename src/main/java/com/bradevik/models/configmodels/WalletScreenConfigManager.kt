/*
 * Parses the "WalletScreenConfig" entry of the app config store with Gson once, on the first
 * getConfig call, and caches the result.
 */
package com.bradevik.models.configmodels

import com.bradevik.lite.app.AppConfigHolder
import com.google.gson.Gson

class WalletScreenConfigManager {
    companion object WalletScreenConfigAccessor {
        private val configLazy: Lazy<WalletScreenConfig> = lazy {
            loadConfig()
        }

        fun getConfig(): WalletScreenConfig {
            return configLazy.value
        }

        private fun loadConfig(): WalletScreenConfig {
            // Gson returns null for null or empty input, so the ?: yields an all-default config
            // instead.
            return Gson().fromJson(
                AppConfigHolder.getInstance().getConfigStore().getString("WalletScreenConfig"),
                WalletScreenConfig::class.java
            ) ?: WalletScreenConfig()
        }
    }
}
