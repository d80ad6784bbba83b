/*
 * Defines an analytics event that carries one string, insuranceType. It sends that value under
 * "PersonalisedType", with a fixed name and event type.
 */
package com.jalrono.sdk.trains.ui.analytics.event

import androidx.annotation.Keep
import com.jalrono.sdk.trains.ui.analytics.base.TrainsSdkAnalyticsEvent
import com.jalrono.sdk.trains.ui.analytics.enums.TrainsSdkEventsType

@Keep
data class SdkPersonalisedNudge(
    val insuranceType: String
) : TrainsSdkAnalyticsEvent {

    override val name: String get() = "SdkPersonalisedNudge"

    /**
     * Exactly one entry is always put, so takeIf never returns null and an empty insuranceType is
     * still sent.
     */
    override val properties: Map<String, Any>? get() {
        return buildMap {
            put("PersonalisedType", insuranceType)
        }.takeIf { it.isNotEmpty() }
    }

    override val type: TrainsSdkEventsType get() = TrainsSdkEventsType.SdkPersonalisedNudge

}
