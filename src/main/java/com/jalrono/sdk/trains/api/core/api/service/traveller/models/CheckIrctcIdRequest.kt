/*
 * Serializable request body carrying the IRCTC user id to check.
 */
package com.jalrono.sdk.trains.api.core.api.service.traveller.models

import kotlinx.serialization.Serializable

@Serializable
data class CheckIrctcIdRequest(
    val irctcUserId: String
)
