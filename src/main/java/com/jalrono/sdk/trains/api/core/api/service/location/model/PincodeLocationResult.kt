/*
 * Pairs a success flag with an optional billing address that callers must null-check.
 */
package com.jalrono.sdk.trains.api.core.api.service.location.model

import kotlinx.serialization.Serializable

@Serializable
data class PincodeLocationResult(
    val billingAddress: LocationAddressResult?,
    val success: Boolean
)
