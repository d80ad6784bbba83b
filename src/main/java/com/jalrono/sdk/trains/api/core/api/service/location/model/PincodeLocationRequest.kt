/*
 * Carries the pincode to look up, with locale defaulting to "en".
 */
package com.jalrono.sdk.trains.api.core.api.service.location.model

import kotlinx.serialization.Serializable

@Serializable
data class PincodeLocationRequest(
    val pincode: String,
    val locale: String = "en"
)
