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
    override fun getProperties(): Map<String, Any>? = mapOf("source" to insuranceSource)

    override fun getName(): String = "Multiple Insurance Banner Info Clicked"

    override fun getType(): TrainsSdkEventsType =
        TrainsSdkEventsType.SdkMultipleInsuranceBannerInfoIconClicked
}
