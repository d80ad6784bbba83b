/*
 * Analytics event recording the action taken on the insurance sticky nudge, with the boarding
 * station, the availability, quota, class, train and insurance details.
 */
package com.jalrono.sdk.trains.ui.analytics.event

import androidx.annotation.Keep

import com.jalrono.sdk.trains.api.core.api.service.srp.models.InsuranceType
import com.jalrono.sdk.trains.ui.analytics.base.TrainsSdkAnalyticsEvent
import com.jalrono.sdk.trains.ui.analytics.enums.TrainsSdkEventsType

/**
 * Same shape as the free-cancellation event, plus the action, availability, quota, class, train
 * name, insurance type and dismissal flag.
 */
@Keep
data class SdkInsuranceStickyPopUpActionEvent(
    val action: String,
    val availability: String,
    val boardingStationCode: String?,
    val boardingStationName: String?,
    val trainDestinationName: String,
    val trainDestinationCode: String,
    val trainJourneyDate: String,
    val trainSourceName: String,
    val trainSourceCode: String,
    val journeyDate: String,
    val trainQuota: String,
    val trainClass: String,
    val trainNo: String,
    val trainName: String,
    val insuranceVariant: String?,
    val insuranceType: InsuranceType,
    val isDismissed: Boolean
) : TrainsSdkAnalyticsEvent {
    /**
     * type tells this event apart from the other events of the SDK.
     */
    override val type: TrainsSdkEventsType
        get() = TrainsSdkEventsType.SdkInsuranceStickyPopUpActionEvent
    /**
     * name is the event name that TrainsSdkEventContext hands to the tracker.
     */
    override val name: String
        get() = "Insurance Sticky PopUp Action"
    /**
     * Values go into the map as they are, except insuranceType, which is sent as its enum constant
     * name. isDismissed stays a Boolean rather than a String. The nullable boarding station code
     * and name and insuranceVariant keep their keys even when null.
     */
    override val properties: Map<String, Any?>
        get() = mapOf(
            "action" to action,
            "availability" to availability,
            "boarding_station_code" to boardingStationCode,
            "boarding_station_name" to boardingStationName,
            "train_destination_name" to trainDestinationName,
            "train_destination_code" to trainDestinationCode,
            "train_journey_date" to trainJourneyDate,
            "train_source_name" to trainSourceName,
            "train_source_code" to trainSourceCode,
            "journey_date" to journeyDate,
            "train_quota" to trainQuota,
            "train_class" to trainClass,
            "train_no" to trainNo,
            "train_name" to trainName,
            "insurance_variant" to insuranceVariant,
            "insurance_type" to insuranceType.name,
            "is_dismissed" to isDismissed
        )
}
