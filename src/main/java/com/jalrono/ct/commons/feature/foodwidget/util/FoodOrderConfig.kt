/*
 * The food widget's config: the remote config object "foodWidgetConfig" (FoodWidgetConfig's fields),
 * FoodWidgetConfig's defaults when it is unset or unreadable. The partner is the preferred food
 * provider and the channel the tenant the order is placed for.
 */
package com.jalrono.ct.commons.feature.foodwidget.util

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.jalrono.ct.commons.remoteconfig.RemoteConfigProvider

object FoodOrderConfig {
    private const val KEY = "foodWidgetConfig"

    @JvmStatic
    fun config(): FoodWidgetConfig {
        val json = RemoteConfigProvider.getInstance().getString(KEY)
        if (json.isNullOrBlank()) return FoodWidgetConfig()
        return try {
            Gson().fromJson(json, FoodWidgetConfig::class.java) ?: FoodWidgetConfig()
        } catch (e: JsonSyntaxException) {
            FoodWidgetConfig()
        }
    }

    @JvmStatic
    fun partnerId(): String = config().preferredProvider

    @JvmStatic
    fun channel(): String = config().tenant
}
