/*
 * Builds the analytics event that records whether the Twid earn offer was shown. It has a fixed
 * name and type, and its property map is rebuilt each time it is read.
 */
package com.jalrono.sdk.trains.ui.analytics.event

import com.jalrono.sdk.trains.ui.analytics.base.TrainsSdkAnalyticsEvent
import com.jalrono.sdk.trains.ui.analytics.enums.TrainsSdkEventsType

data class SdkTwidEarnShownEvent(
    val isShown: Boolean = false,
    val stickyText: String?,
) : TrainsSdkAnalyticsEvent {
    override val name: String = "Twid Earn Shown"
    override val type = TrainsSdkEventsType.SdkTwidEarnShownEvent
    override val properties :Map<String, Any>?
        get(){
            return mutableMapOf<String, Any>().apply {
                put("Is Shown", isShown)
                // Sticky Text is left out rather than stored as null, since the map's values are
                // non-null Any.
                stickyText?.let {
                    put("Sticky Text",it)
                }
            }.ifEmpty {
                null
            }
        }
}
