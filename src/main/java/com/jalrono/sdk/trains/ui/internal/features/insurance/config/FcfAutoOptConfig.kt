/*
 * Read-only view of the auto-opt settings: a feature switch, plus per-journey flags and day limits
 * for next and return bookings, with a parallel Tg-prefixed set.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config

internal interface FcfAutoOptConfig {
    val isAutoOptFeatureEnabled: Boolean
    val isAutoOptOnNextBookingEnabled: Boolean
    val isResetAfterNextBooking: Boolean
    val maxDaysForNextJourney: Int
    val isAutoOptOnReturnEnabled: Boolean
    val maxDaysForReturnJourney: Int
    val isResetFlagAfterReturnBooking: Boolean

    val isTgResetAfterNextBooking: Boolean
    val maxDaysForTgNextJourney: Int
    val isTgResetFlagAfterReturnBooking: Boolean
    val maxDaysForTgReturnJourney: Int
}
