/*
 * Defines the analytics event for checking the multiple-insurance banner. It reports a fixed name
 * and event type, and a property map with the insurance source under the key "source".
 */
package com.jalrono.sdk.trains.ui.analytics.event

import androidx.annotation.Keep
import com.jalrono.sdk.trains.ui.analytics.base.TrainsSdkAnalyticsEvent
import com.jalrono.sdk.trains.ui.analytics.enums.TrainsSdkEventsType

@Keep
data class SdkMultipleInsuranceBannerChecked(
    val insuranceSource: String,
) : TrainsSdkAnalyticsEvent {

    /**
     * Always a one-entry map and never null, even when insuranceSource is an empty string.
     */
    override val properties: Map<String, Any>? get() = mapOf("source" to insuranceSource)

    override val name: String get() = "Multiple Insurance Banner Checked"

    override val type: TrainsSdkEventsType get() =
        TrainsSdkEventsType.SdkMultipleInsuranceBannerChecked
}
