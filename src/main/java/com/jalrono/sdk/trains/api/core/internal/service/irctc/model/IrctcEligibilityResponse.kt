/*
 * Deserialized eligibility response whose eligible flag has no default, so it must be present.
 */
package com.jalrono.sdk.trains.api.core.internal.service.irctc.model

import kotlinx.serialization.Serializable

@Serializable data class IrctcEligibilityResponse(val eligible: Boolean)
