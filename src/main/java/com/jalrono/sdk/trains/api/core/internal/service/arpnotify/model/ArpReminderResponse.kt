/*
 * Serialized ARP reminder reply; both fields are required when decoding.
 */
package com.jalrono.sdk.trains.api.core.internal.service.arpnotify.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ArpReminderResponse(
    val message: String,
    val alreadySet: Boolean,
)
