/*
 * Refund-cancelled analytics event whose five nullable fields default to null, so callers may pass
 * any subset.
 */
package com.jalrono.sdk.trains.ui.analytics.event

import com.jalrono.sdk.trains.ui.analytics.base.TrainsSdkAnalyticsEvent
import com.jalrono.sdk.trains.ui.analytics.enums.TrainsSdkEventsType

data class SdkTgRefundCancelled(
    val refundValue: String? = null,
    val pnr: String? = null,
    val tripId: String? = null,
    val errorCode: String? = null,
    val errorMessage: String? = null
) : TrainsSdkAnalyticsEvent {
    override val name = "TG Refund Cancelled"
    override val type = TrainsSdkEventsType.SdkTgRefundCancelled
    /**
     * Always null, so none of these fields are exposed as event properties.
     */
    override val properties: Map<String, Any?>? get() = null
}
