/*
 * Analytics event sent when an ARP error is shown. It carries the error message and code, the
 * origin and destination names with their codes, the leave date, the quota and an optional booking
 * open date. Each constructor field is forwarded under a key that matches its name.
 */
package com.jalrono.sdk.trains.ui.analytics.event

import com.jalrono.sdk.trains.ui.analytics.base.TrainsSdkAnalyticsEvent
import com.jalrono.sdk.trains.ui.analytics.enums.TrainsSdkEventsType

import java.util.Date

data class SdkArpErrorShownEvent(
    val errorMessage: String,
    val errorCode: Int,
    val origin: String,
    val originCode: String,
    val dest: String,
    val destCode: String,
    val leaveDate: Date,
    val bookingOpenDate: String? = null,
    val quota: String
) : TrainsSdkAnalyticsEvent {
    override val type: TrainsSdkEventsType
        get() = TrainsSdkEventsType.SdkTrainArpErrorShownEvent
    override val name: String
        get() = "Sdk Train Arp Error Shown"
    /**
     * A fresh map is built on each read. bookingOpenDate may be null, and leaveDate goes out as a
     * Date object, not as formatted text.
     */
    override val properties: Map<String, Any?>
        get() = mapOf(
            "errorMessage" to errorMessage,
            "errorCode" to errorCode,
            "origin" to origin,
            "originCode" to originCode,
            "dest" to dest,
            "destCode" to destCode,
            "leaveDate" to leaveDate,
            "bookingOpenDate" to bookingOpenDate,
            "quota" to quota
        )
}
