/*
 * Where the SDK's screens send their analytics events (the host app supplies it).
 */
package com.jalrono.sdk.analytics

fun interface AnalyticsProvider {
    fun logEvent(event: Event)
}
