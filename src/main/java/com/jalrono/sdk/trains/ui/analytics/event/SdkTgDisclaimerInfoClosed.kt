/*
 * Defines the analytics event for closing the disclaimer info. It mirrors the click event with the
 * same optional type string, sent under "Type" only when that string is present.
 */
package com.jalrono.sdk.trains.ui.analytics.event

import com.jalrono.sdk.trains.ui.analytics.base.TrainsSdkAnalyticsEvent
import com.jalrono.sdk.trains.ui.analytics.enums.TrainsSdkEventsType

data class SdkTgDisclaimerInfoClosed(
    // Named apart from the event interface's type, which is the event type
    val disclaimerType: String? = null
) : TrainsSdkAnalyticsEvent {

    override val name: String get() = "TG Disclaimer Info Closed"

    /**
     * If type is null, the map is empty and this returns null. Otherwise it returns a single
     * "Type" entry holding the given string.
     */
    override val properties: Map<String, Any>? get() {
        return buildMap {
            disclaimerType?.let { put("Type", it) }
        }.takeIf { it.isNotEmpty() }
    }

    override val type: TrainsSdkEventsType get() = TrainsSdkEventsType.SdkTgDisclaimerInfoClosed
}
