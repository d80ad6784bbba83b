/*
 * Analytics event for a refund click on ticket details, holding one flag with a fixed display name
 * and event type.
 */
package com.jalrono.sdk.trains.ui.analytics.event

import com.jalrono.sdk.trains.ui.analytics.base.TrainsSdkAnalyticsEvent
import com.jalrono.sdk.trains.ui.analytics.enums.TrainsSdkEventsType

data class SdkTicketDetailsTgRefundClicked(
    val boolean: Boolean
) : TrainsSdkAnalyticsEvent {
    override val name: String = "Ticket Details Tg Refund Clicked"
    override val type: TrainsSdkEventsType = TrainsSdkEventsType.SdkTicketDetailsTgRefundClicked
    /**
     * Always null, so the flag is not exposed through properties.
     */
    override val properties: Map<String, Any?>? get() = null
}
