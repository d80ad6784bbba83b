/*
 * Serializable holder pairing an insurance type and plan name with raw, untyped JSON content.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class CommonContentResponse(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: JsonObject,
)
