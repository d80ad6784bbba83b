/*
 * Holds the three strings passed to setArpReminder.
 */
package com.jalrono.sdk.trains.api.core.api.service.arpnotify.model

import kotlinx.serialization.Serializable

/**
 * No field has a default, so each must be supplied.
 */
@Serializable
internal data class ArpReminderRequest(
    val source: String,
    val destination: String,
    val journeyDate: String
)
