/*
 * Analytics events of the food widget.
 */
package com.jalrono.ct.commons.feature.foodwidget.util

import com.jalrono.ct.commons.feature.runningstatus.trainstatus.analyticstracker.AnalyticsTracker

/**
 * Sends a single event through the shared AnalyticsTracker instance, passing the source as is,
 * even when it is null.
 */
object FoodWidgetAnalytics {
    @JvmStatic
    fun trackView(source: String?) {
        AnalyticsTracker.getInstance().trackEvent("FoodWidgetViewed", mapOf("source" to source))
    }
}
