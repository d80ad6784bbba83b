package com.jalrono.sdk.trains.ui.analytics.base

import com.jalrono.sdk.trains.ui.analytics.enums.TrainsSdkEventsType

/** An analytics event of the trains SDK: name, type and properties handed to the host's tracker. */
interface TrainsSdkAnalyticsEvent {
    val name: String

    val type: TrainsSdkEventsType

    val properties: Map<String, Any?>?
}
