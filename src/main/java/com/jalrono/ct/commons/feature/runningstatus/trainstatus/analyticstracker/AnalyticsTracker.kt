/*
 * Analytics entry of the SDK features: events go to the sink the host app registered with
 * JalronoCtCommons; without one they are dropped.
 */
package com.jalrono.ct.commons.feature.runningstatus.trainstatus.analyticstracker

import com.jalrono.ct.commons.JalronoCtCommons

open class AnalyticsTracker2 {

    fun trackEvent(name: String, properties: Map<String, Any?>) {
        JalronoCtCommons.getInstanceOrNull()?.getDependencies()?.trackEvent(name, properties)
    }

    fun track(name: String, properties: Map<String, Any?>) = trackEvent(name, properties)

    /** A category/action/label event, with the screen it came from when there is one. */
    fun trackEvent(screen: String?, category: String, action: String, label: String?) =
        trackEvent(category, mapOf("screen" to screen, "action" to action, "label" to label))
}

object AnalyticsTracker {
    private val tracker = AnalyticsTracker2()

    @JvmStatic
    fun getInstance(): AnalyticsTracker2 = tracker

    @JvmStatic
    fun instance(): AnalyticsTracker2 = tracker

    @JvmStatic
    fun getTracker(): AnalyticsTracker2 = tracker
}
