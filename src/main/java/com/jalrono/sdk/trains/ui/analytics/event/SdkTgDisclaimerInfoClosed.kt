/*
 * Defines the analytics event for closing the disclaimer info. It mirrors the click event with the
 * same optional type string, sent under "Type" only when that string is present.
 */
package com.jalrono.sdk.trains.ui.analytics.event

import com.jalrono.sdk.trains.ui.analytics.base.TrainsSdkAnalyticsEvent
import com.jalrono.sdk.trains.ui.analytics.enums.TrainsSdkEventsType

data class SdkTgDisclaimerInfoClosed(
    // Getter renamed so it does not clash with getType() of the event interface
    @get:JvmName("getType_2")
    val type: String? = null
) : TrainsSdkAnalyticsEvent {

    override fun getName(): String = "TG Disclaimer Info Closed"

    /**
     * If type is null, the map is empty and this returns null. Otherwise it returns a single
     * "Type" entry holding the given string.
     */
    override fun getProperties(): Map<String, Any>? {
        return buildMap {
            type?.let { put("Type", it) }
        }.takeIf { it.isNotEmpty() }
    }

    override fun getType(): TrainsSdkEventsType = TrainsSdkEventsType.SdkTgDisclaimerInfoClosed
}
