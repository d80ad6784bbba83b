/*
 * Lists page kinds, each paired with a fixed name string.
 */
package com.jalrono.sdk.trains.api.core.api.service.orderfood.model

enum class Page (val pageName: String) {
    RUNNING_STATUS("RunningStatus"),
    UPCOMING_TRIP("UpcomingTrip"),
    PNR("Pnr")
}
