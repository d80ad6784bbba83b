/*
 * Singleton analytics event with no payload. As a data object it has one instance and a readable
 * toString.
 */
package com.jalrono.sdk.trains.ui.analytics.event

import androidx.annotation.Keep

import com.jalrono.sdk.trains.ui.analytics.base.TrainsSdkAnalyticsEvent
import com.jalrono.sdk.trains.ui.analytics.enums.TrainsSdkEventsType

@Keep
data object SdkFcfOnPageCardNoClicked : TrainsSdkAnalyticsEvent {

    override val type: TrainsSdkEventsType
        get() = TrainsSdkEventsType.SdkFcfOnPageCardNoClicked
    override val name: String
        get() = "SdkFcfOnPageCardNoClicked"
    /**
     * There is nothing to report, so properties is always null rather than an empty map.
     */
    override val properties: Map<String, Any>?
        get() = null
}
