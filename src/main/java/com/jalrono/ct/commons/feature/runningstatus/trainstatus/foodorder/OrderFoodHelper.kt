/*
 * Opens the food partner's order flow for an order: its link goes through the SDK's deeplink
 * launcher, tagged with the partner and the screen it came from.
 */
package com.jalrono.ct.commons.feature.runningstatus.trainstatus.foodorder

import android.app.Activity
import android.net.Uri
import com.jalrono.ct.commons.JalronoCtCommons
import com.jalrono.ct.commons.feature.runningstatus.trainstatus.analyticstracker.AnalyticsTracker

class OrderFoodHelper {
    fun openOrderFood(activity: Activity, partnerId: String, orderId: String, source: String) {
        AnalyticsTracker.getInstance().trackEvent("FoodOrderOpened", mapOf("partner" to partnerId, "source" to source))
        val url = Uri.parse(orderId).buildUpon()
            .appendQueryParameter("partner", partnerId)
            .appendQueryParameter("source", source)
            .build()
            .toString()
        JalronoCtCommons.getInstance().getDependencies().getDeeplinkLauncher().launch(url, activity)
    }
}

/** The running-status food card's settings from the remote config. */
object CommonRSOrderFoodConfigManager {
    private const val DEFAULT_FALLBACK_IMAGE_URL = "https://images.cdn.example/image/upload/food-widget-fallback.png"

    @JvmStatic
    fun getFallbackImageUrl(): String =
        com.jalrono.ct.commons.model.RemoteConfig()
            .getJSONObject("rsOrderFoodConfig", org.json.JSONObject())
            .optString("fallbackImageUrl", DEFAULT_FALLBACK_IMAGE_URL)
}
