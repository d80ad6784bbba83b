/*
 * Defines the analytics event for clicking the disclaimer info. It has an optional type string and
 * reports a fixed name and event type, plus a "Type" property only when that string is set.
 */
package com.jalrono.sdk.trains.ui.analytics.event

import com.jalrono.sdk.trains.ui.analytics.base.TrainsSdkAnalyticsEvent
import com.jalrono.sdk.trains.ui.analytics.enums.TrainsSdkEventsType

data class SdkTgDisclaimerInfoClicked(
    // Named apart from the event interface's type, which is the event type
    val disclaimerType: String? = null
) : TrainsSdkAnalyticsEvent {

    override val name: String get() = "TG Disclaimer Info Clicked"

    /**
     * If type is null, the built map is empty and takeIf returns null, so no properties are sent.
     * If type is "x", the result is {"Type"="x"}.
     */
    override val properties: Map<String, Any>? get() {
        return buildMap {
            disclaimerType?.let { put("Type", it) }
        }.takeIf { it.isNotEmpty() }
    }

    override val type: TrainsSdkEventsType get() = TrainsSdkEventsType.SdkTgDisclaimerInfoClicked
}
