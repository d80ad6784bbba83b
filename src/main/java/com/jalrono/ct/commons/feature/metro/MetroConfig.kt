package com.jalrono.ct.commons.feature.metro

import androidx.annotation.Keep

/**
 * Configuration for the metro banner and the pages it is shown on.
 */

@Keep
data class MetroConfig(
    val enable: Boolean = false,
    val imageUrl: String = "https://images.metroapp.example/image/upload/trains/trains/e43d85851b68860f5a106f561fc3d79e-aoyqy.png",
    val pageUrl: String = "https://wwww.metroapp.example/book-metro-ticket/",
    val tripPageUrl: String = "https://wwww.metroapp.example/book-metro-ticket/my-trips",
    val enableOnPnrPage: Boolean = true,
    val enableOnUpcomingTripPage: Boolean = true,
    val enableOnRSSearchPage: Boolean = true,
    val enableOnMetroPage: Boolean = true,
    val enableOnMetroRouteListPage: Boolean = true,
    val enableOnMetroRouteDetailPage: Boolean = true,
    val enableOnTripListPage: Boolean = true
)
