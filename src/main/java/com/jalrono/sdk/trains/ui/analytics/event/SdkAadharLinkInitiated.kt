/*
 * Analytics event sent when an Aadhar link starts. It has a space-separated display name and a
 * single success property.
 */
package com.jalrono.sdk.trains.ui.analytics.event

import com.jalrono.sdk.trains.ui.analytics.base.TrainsSdkAnalyticsEvent
import com.jalrono.sdk.trains.ui.analytics.enums.TrainsSdkEventsType

/**
 * The success value still takes part in equals, hashCode, copy and toString, as every data class
 * component does.
 */
data class SdkAadharLinkInitiated(val success: Boolean = true) : TrainsSdkAnalyticsEvent {
    override val type: TrainsSdkEventsType
        get() = TrainsSdkEventsType.SdkAadharLinkInitiated
    override val name: String
        get() = "Sdk Aadhar Link Initiated"

    // The event always reports success, regardless of the constructor value
    override val properties: Map<String, Any>?
        get() = mutableMapOf<String, Any>().apply {
            put("success", true)
        }.ifEmpty { null }
}
