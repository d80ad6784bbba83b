/*
 * The SDK features' analytics entry for Google Analytics style events (category, action, label):
 * each goes to the host's sink through the CT commons AnalyticsTracker.
 */
package com.jalrono.analytics

import com.jalrono.ct.commons.feature.runningstatus.trainstatus.analyticstracker.AnalyticsTracker

class JalronoTracker private constructor() {

    private val googleAnalyticsModule = GoogleAnalyticsModule()

    fun getGoogleAnalyticsModule(): GoogleAnalyticsModule = googleAnalyticsModule

    class GoogleAnalyticsModule {
        fun sendEvent(category: String, action: String, label: String?) {
            AnalyticsTracker.getInstance().trackEvent(category, mapOf("action" to action, "label" to label))
        }
    }

    companion object {
        private val instance = JalronoTracker()

        @JvmStatic
        fun getInstance(): JalronoTracker = instance
    }
}
