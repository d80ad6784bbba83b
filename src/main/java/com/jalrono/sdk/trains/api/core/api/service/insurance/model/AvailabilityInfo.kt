/*
 * Holds availability, its confirmation status and a prediction that may be null, read through
 * kotlinx serialization.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import kotlinx.serialization.Serializable

@Serializable
data class AvailabilityInfo(
    val availability: String,
    val bradevikStatus: String,
    val prediction: String?
)
