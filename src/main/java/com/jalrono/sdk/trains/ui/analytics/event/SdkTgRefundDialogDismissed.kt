/*
 * Analytics event for the refund dialog being dismissed, holding one flag under a fixed name and
 * type.
 */
package com.jalrono.sdk.trains.ui.analytics.event

import com.jalrono.sdk.trains.ui.analytics.base.TrainsSdkAnalyticsEvent
import com.jalrono.sdk.trains.ui.analytics.enums.TrainsSdkEventsType

data class SdkTgRefundDialogDismissed(
    val boolean: Boolean
) : TrainsSdkAnalyticsEvent {
    override val name = "Tg Refund Dialog Dismissed"
    override val type = TrainsSdkEventsType.SdkTgRefundDialogDismissed
    /**
     * Always null, so the flag is not exposed through properties.
     */
    override val properties: Map<String, Any?>? get() = null
}
