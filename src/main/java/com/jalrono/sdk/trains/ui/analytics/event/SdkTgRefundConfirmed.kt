/*
 * Refund-confirmed analytics event with the same five nullable, null-defaulted fields as the
 * cancelled event, so callers may pass any subset.
 */
package com.jalrono.sdk.trains.ui.analytics.event

import com.jalrono.sdk.trains.ui.analytics.base.TrainsSdkAnalyticsEvent
import com.jalrono.sdk.trains.ui.analytics.enums.TrainsSdkEventsType

data class SdkTgRefundConfirmed(
    val refundValue: String? = null,
    val pnr: String? = null,
    val tripId: String? = null,
    val errorCode: String? = null,
    val errorMessage: String? = null
) : TrainsSdkAnalyticsEvent {
    override val name = "TG Refund Confirmed"
    override val type = TrainsSdkEventsType.SdkTgRefundConfirmed
    /**
     * Always null, so the refund, booking and error fields are not exposed as properties.
     */
    override val properties: Map<String, Any?>? get() = null
}
