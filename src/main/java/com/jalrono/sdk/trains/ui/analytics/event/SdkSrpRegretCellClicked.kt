/*
 * Defines the analytics event for a click on a regret cell. It carries the origin and destination
 * station codes and names, which are required, and optional search flags, leave date and train
 * details. getProperties maps these to readable keys and sends only the fields that are set.
 */
package com.jalrono.sdk.trains.ui.analytics.event

import com.jalrono.sdk.trains.ui.analytics.base.TrainsSdkAnalyticsEvent
import com.jalrono.sdk.trains.ui.analytics.enums.TrainsSdkEventsType

data class SdkSrpRegretCellClicked(
    val destinationStationCode: String,
    val destinationStationName: String,
    val isDatedSearch: Boolean? = null,
    val isNearbyStation: Boolean? = null,
    val leaveDate: String? = null,
    val originStationCode: String,
    val originStationName: String,
    val trainCode: String? = null,
    val trainName: String? = null
) : TrainsSdkAnalyticsEvent {

    override val name: String get() = "Regret Block Clicked"

    /**
     * The four station entries are always present, so the map is never empty and takeIf never
     * gives null. For example, if only the required fields are given, the map has exactly four
     * entries.
     */
    override val properties: Map<String, Any>? get() {
        return buildMap<String, Any> {
            put("Destination Station Code", destinationStationCode)
            put("Destination Station Name", destinationStationName)
            // Nullable values are added only when they are non-null, so a false flag is still
            // sent, while a missing one leaves its key out.
            isDatedSearch?.let { put("Is Dated Search", it) }
            isNearbyStation?.let { put("Is Nearby Station", it) }
            leaveDate?.let { put("Leave Date", it) }
            put("Origin Station Code", originStationCode)
            put("Origin Station Name", originStationName)
            trainCode?.let { put("Train Code", it) }
            trainName?.let { put("Train Name", it) }
        }.takeIf { it.isNotEmpty() }
    }

    override val type: TrainsSdkEventsType get() = TrainsSdkEventsType.SdkSrpRegretCellClicked
}
