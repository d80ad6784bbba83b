/*
 * Carries the serializable inputs for the native-flow eligibility check.
 */
package com.jalrono.sdk.trains.api.core.api.service.irctc.model

import kotlinx.serialization.Serializable

@Serializable
data class IrctcEligibilityRequest(
    val model: String,
    val networkType: String,
    val newUserHours: Int,
)
