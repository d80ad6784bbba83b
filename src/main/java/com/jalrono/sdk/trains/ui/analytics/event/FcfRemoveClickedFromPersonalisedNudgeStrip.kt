/*
 * Analytics event sent when remove is clicked on a personalised nudge strip. The nudge type goes
 * out under the PersonalisedType key.
 */
package com.jalrono.sdk.trains.ui.analytics.event

import androidx.annotation.Keep

import com.jalrono.sdk.trains.ui.analytics.base.TrainsSdkAnalyticsEvent
import com.jalrono.sdk.trains.ui.analytics.enums.TrainsSdkEventsType

@Keep
data class FcfRemoveClickedFromPersonalisedNudgeStrip(val personalisedNudgeType: String) :
    TrainsSdkAnalyticsEvent {

    override val type: TrainsSdkEventsType
        get() = TrainsSdkEventsType.SdkFcfRemoveClickedFromPersonalisedNudgeStrip
    override val name: String
        get() = "FcfRemoveClickedFromPersonalisedNudgeStrip"

    /**
     * A new one-entry map is made per read. It is never empty, so the nullable result is in
     * practice always non-null.
     */
    override val properties: Map<String, Any>?
        get() = mutableMapOf<String, Any>().apply {
            put("PersonalisedType", personalisedNudgeType)
        }.ifEmpty { null }
}
