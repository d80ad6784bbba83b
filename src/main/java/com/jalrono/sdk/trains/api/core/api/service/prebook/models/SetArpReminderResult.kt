/*
 * Carries a reminder message and a flag telling whether the reminder was already set.
 */
package com.jalrono.sdk.trains.api.core.api.service.prebook.models

import kotlinx.serialization.Serializable

@Serializable
data class SetArpReminderResult(
    val message: String,
    val alreadySet: Boolean
)
