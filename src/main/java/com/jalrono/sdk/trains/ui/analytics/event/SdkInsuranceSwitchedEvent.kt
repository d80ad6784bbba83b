/*
 * Analytics event recording an insurance switch. It carries the previous option, the new option
 * and the source.
 */
package com.jalrono.sdk.trains.ui.analytics.event

import androidx.annotation.Keep

import com.jalrono.sdk.trains.ui.analytics.base.TrainsSdkAnalyticsEvent
import com.jalrono.sdk.trains.ui.analytics.enums.TrainsSdkEventsType

@Keep
data class SdkInsuranceSwitchedEvent(val from: String, val to: String, val source: String) :
    TrainsSdkAnalyticsEvent {
    override val type: TrainsSdkEventsType
        get() = TrainsSdkEventsType.SdkInsuranceSwitchedEvent
    override val name: String
        get() = "Insurance Switched"

    /**
     * The map is non-null and always holds all three string keys, so consumers never meet a
     * missing from, to or source.
     */
    override val properties: Map<String, Any>
        get() = mapOf(
            "from" to from,
            "to" to to,
            "source" to source
        )
}
