/*
 * Serializable result carrying only one required message string.
 */
package com.jalrono.sdk.trains.api.core.api.service.traveller.models

import kotlinx.serialization.Serializable

@Serializable
data class ForgetIrctcIdResult(
    val message: String
)
