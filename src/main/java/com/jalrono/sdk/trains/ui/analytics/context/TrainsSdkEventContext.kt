package com.jalrono.sdk.trains.ui.analytics.context

import com.jalrono.sdk.trains.ui.analytics.base.TrainsSdkAnalyticsEvent

/**
 * Where the SDK logs its analytics events: each event goes to the tracker the host app gave, with
 * its name and properties.
 */
class TrainsSdkEventContext(private val tracker: (name: String, properties: Map<String, Any?>?) -> Unit) {
    fun logEvent(event: TrainsSdkAnalyticsEvent) {
        tracker(event.name, event.properties)
    }
}
