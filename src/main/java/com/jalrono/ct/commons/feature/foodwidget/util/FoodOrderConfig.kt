/*
 * The food widget's config: the remote config object "foodWidgetConfig" (FoodWidgetConfig's fields),
 * FoodWidgetConfig's defaults when it is unset or unreadable. The partner is the preferred food
 * provider and the channel the tenant the order is placed for.
 */
package com.jalrono.ct.commons.feature.foodwidget.util

import com.jalrono.ct.commons.remoteconfig.RemoteConfigProvider

object FoodOrderConfig {
    private const val KEY = "foodWidgetConfig"

    @JvmStatic
    fun config(): FoodWidgetConfig =
        RemoteConfigProvider.getInstance().getObject(KEY, FoodWidgetConfig::class.java) { FoodWidgetConfig() }

    @JvmStatic
    fun partnerId(): String = config().preferredProvider

    @JvmStatic
    fun channel(): String = config().tenant
}
