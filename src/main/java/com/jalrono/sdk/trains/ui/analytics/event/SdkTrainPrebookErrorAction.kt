/*
 * Prebook-error analytics event recording the action taken, the error, the route by name and code,
 * the travel date and quota; the getter below turns these into its properties.
 */
package com.jalrono.sdk.trains.ui.analytics.event

import com.jalrono.sdk.trains.ui.analytics.base.TrainsSdkAnalyticsEvent
import com.jalrono.sdk.trains.ui.analytics.enums.TrainsSdkEventsType
import java.util.Date

data class SdkTrainPrebookErrorAction(
    val errorMessage: String,
    val action: String,
    val errorCode: Int,
    val origin: String,
    val originCode: String,
    val dest: String,
    val destCode: String,
    val leaveDate: Date,
    val bookingOpenDate: String? = null,
    val quota: String
) : TrainsSdkAnalyticsEvent {
    override val name = "Sdk Train Prebook Error Action"

    override val type = TrainsSdkEventsType.SdkTrainPrebookErrorAction

    /**
     * Builds a new map on every read with ten keys matching the field names; bookingOpenDate keeps
     * its key even when null, and leaveDate stays a Date rather than a string.
     */
    override val properties: Map<String, Any?>
        get() = mapOf(
            "errorMessage" to  errorMessage,
            "action" to action,
            "errorCode" to errorCode,
            "origin" to origin,
            "originCode" to originCode,
            "dest" to dest,
            "destCode" to destCode,
            "leaveDate" to leaveDate,
            "bookingOpenDate" to bookingOpenDate,
            "quota" to quota,
        )

}
