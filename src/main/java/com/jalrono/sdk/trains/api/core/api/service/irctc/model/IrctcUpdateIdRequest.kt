/*
 * Wraps the IRCTC user id that updateIrctcId sends as serializable data.
 */
package com.jalrono.sdk.trains.api.core.api.service.irctc.model

import kotlinx.serialization.Serializable

@Serializable
data class IrctcUpdateIdRequest(
    val irctcUserId: String,
)
