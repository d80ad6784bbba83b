/*
 * Defines a single, stateless analytics event for the "no" choice on the on-page card. It has a
 * fixed name and event type and no properties.
 */
package com.jalrono.sdk.trains.ui.analytics.event

import androidx.annotation.Keep
import com.jalrono.sdk.trains.ui.analytics.base.TrainsSdkAnalyticsEvent
import com.jalrono.sdk.trains.ui.analytics.enums.TrainsSdkEventsType

@Keep
data object SdkTgOnPageCardNoClicked : TrainsSdkAnalyticsEvent {

    override val name: String get() = "SdkTgOnPageCardNoClicked"

    /**
     * The event has no fields, so it never sends properties.
     */
    override val properties: Map<String, Any>? get() = null

    override val type: TrainsSdkEventsType get() = TrainsSdkEventsType.SdkTgOnPageCardNoClicked

}
