/*
 * Analytics event recording the user's answer to the free-cancellation dialog, with the route,
 * the journey dates, the train and the insurance variant.
 */
package com.jalrono.sdk.trains.ui.analytics.event

import androidx.annotation.Keep

import com.jalrono.sdk.trains.ui.analytics.base.TrainsSdkAnalyticsEvent
import com.jalrono.sdk.trains.ui.analytics.enums.TrainsSdkEventsType

@Keep
data class SdkFreeCancellationDialogEvent(
    val trainDestinationName: String,
    val trainDestinationCode: String,
    val trainJourneyDate: String,
    val trainSourceName: String,
    val trainSourceCode: String,
    val journeyDate: String,
    val trainNo: String,
    val daysToJourney: String,
    val user: String,
    val insuranceVariant: String?,
    val boardTime: String?
) : TrainsSdkAnalyticsEvent {
    /**
     * type tells the event kind apart from the other events of the SDK.
     */
    override val type: TrainsSdkEventsType
        get() = TrainsSdkEventsType.SdkFreeCancellationDialogEvent
    /**
     * name is the event name that TrainsSdkEventContext passes to the host's tracker.
     */
    override val name: String
        get() = "Free Cancellation Dialog"
    /**
     * The map is rebuilt on each read, with snake_case keys for the fields. A null
     * insuranceVariant or boardTime still appears as a key with a null value, for example
     * "board_time" to null.
     */
    override val properties: Map<String, Any?>
        get() = mapOf(
            "train_destination_name" to trainDestinationName,
            "train_destination_code" to trainDestinationCode,
            "train_journey_date" to trainJourneyDate,
            "train_source_name" to trainSourceName,
            "train_source_code" to trainSourceCode,
            "journey_date" to journeyDate,
            "train_no" to trainNo,
            "days_to_journey" to daysToJourney,
            "user" to user,
            "insurance_variant" to insuranceVariant,
            "board_time" to boardTime
        )
}
