/*
 * Defines the analytics event for clicking the disclaimer info. It has an optional type string and
 * reports a fixed name and event type, plus a "Type" property only when that string is set.
 */
package com.jalrono.sdk.trains.ui.analytics.event

import com.jalrono.sdk.trains.ui.analytics.base.TrainsSdkAnalyticsEvent
import com.jalrono.sdk.trains.ui.analytics.enums.TrainsSdkEventsType

data class SdkTgDisclaimerInfoClicked(
    // Getter renamed so it does not clash with getType() of the event interface
    @get:JvmName("getType_2")
    val type: String? = null
) : TrainsSdkAnalyticsEvent {

    override fun getName(): String = "TG Disclaimer Info Clicked"

    /**
     * If type is null, the built map is empty and takeIf returns null, so no properties are sent.
     * If type is "x", the result is {"Type"="x"}.
     */
    override fun getProperties(): Map<String, Any>? {
        return buildMap {
            type?.let { put("Type", it) }
        }.takeIf { it.isNotEmpty() }
    }

    override fun getType(): TrainsSdkEventsType = TrainsSdkEventsType.SdkTgDisclaimerInfoClicked
}
