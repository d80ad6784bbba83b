/*
 * Serializable reply to updateIrctcId, with a success flag and an id string.
 */
package com.jalrono.sdk.trains.api.core.api.service.irctc.model

import kotlinx.serialization.Serializable

@Serializable
data class IrctcUpdateIdResult(
    val success: Boolean,
    val id: String,
)
