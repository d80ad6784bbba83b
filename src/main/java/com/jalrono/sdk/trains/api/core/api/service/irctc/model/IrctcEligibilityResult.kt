/*
 * Holds the single eligible flag that the eligibility check returns.
 */
package com.jalrono.sdk.trains.api.core.api.service.irctc.model

import kotlinx.serialization.Serializable

@Serializable
data class IrctcEligibilityResult(
    val eligible: Boolean,
)
