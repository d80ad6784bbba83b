/*
 * Analytics event sent when continue is clicked on a personalised nudge strip. It carries the
 * nudge type as its only property.
 */
package com.jalrono.sdk.trains.ui.analytics.event

import androidx.annotation.Keep

import com.jalrono.sdk.trains.ui.analytics.base.TrainsSdkAnalyticsEvent
import com.jalrono.sdk.trains.ui.analytics.enums.TrainsSdkEventsType

@Keep
data class FcfContinueClickedFromPersonalisedNudgeStrip(val personalisedNudgeType: String) :
    TrainsSdkAnalyticsEvent {

    override val type: TrainsSdkEventsType
        get() = TrainsSdkEventsType.SdkFcfContinueClickedFromPersonalisedNudgeStrip
    override val name: String
        get() = "FcfContinueClickedFromPersonalisedNudgeStrip"

    /**
     * The map is built again on every read. The key is always written, so ifEmpty never returns
     * null here.
     */
    override val properties: Map<String, Any>?
        get() = mutableMapOf<String, Any>().apply {
            put("PersonalisedType", personalisedNudgeType)
        }.ifEmpty { null }
}
