/*
 * Analytics event for a modify-search action, tagged with the PageSource it came from.
 */
package com.jalrono.sdk.trains.ui.analytics.event

import com.jalrono.sdk.trains.ui.analytics.base.TrainsSdkAnalyticsEvent
import com.jalrono.sdk.trains.ui.analytics.enums.TrainsSdkEventsType

data class SdkModifySearchEvent(val source: PageSource) : TrainsSdkAnalyticsEvent {
    override val type: TrainsSdkEventsType
        get() = TrainsSdkEventsType.SdkModifySearchEvent
    override val name: String
        get() = "Sdk Modify Search Event"
    /**
     * Returns a non-null empty map, not null, so consumers get an empty property set.
     */
    override val properties: Map<String, Any>
        get() = emptyMap()
}
