/*
 * The outcome of setArpReminder: a message and whether the reminder was already set.
 */
package com.jalrono.sdk.trains.api.core.api.service.arpnotify.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ArpReminderResult(
    val message: String,
    val alreadySet: Boolean
)
