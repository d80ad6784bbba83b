/*
 * Defines the analytics event for tapping the info icon on the multiple-insurance banner. It
 * reports a fixed name and event type, and the insurance source under the "source" key.
 */
package com.jalrono.sdk.trains.ui.analytics.event

import androidx.annotation.Keep
import com.jalrono.sdk.trains.ui.analytics.base.TrainsSdkAnalyticsEvent
import com.jalrono.sdk.trains.ui.analytics.enums.TrainsSdkEventsType

@Keep
data class SdkMultipleInsuranceBannerInfoIconClicked(
    val insuranceSource: String,
) : TrainsSdkAnalyticsEvent {

    /**
     * Returns one entry, so the map is never null or empty.
     */
    override val properties: Map<String, Any>? get() = mapOf("source" to insuranceSource)

    override val name: String get() = "Multiple Insurance Banner Info Clicked"

    override val type: TrainsSdkEventsType get() =
        TrainsSdkEventsType.SdkMultipleInsuranceBannerInfoIconClicked
}
