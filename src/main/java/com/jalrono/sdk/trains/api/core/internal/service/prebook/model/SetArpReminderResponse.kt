/*
 * Serializable reminder response body; both fields have no defaults, so both must be present.
 */
package com.jalrono.sdk.trains.api.core.internal.service.prebook.model

import kotlinx.serialization.Serializable

@Serializable
data class SetArpReminderResponse(
    val message: String,
    val alreadySet: Boolean
)
