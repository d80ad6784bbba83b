/*
 * Holds one serializable address; pinCode is numeric here, unlike the string pincode in a request.
 */
package com.jalrono.sdk.trains.api.core.api.service.location.model

import kotlinx.serialization.Serializable

@Serializable
data class LocationAddressResult(
    val address: String,
    val city: String,
    val stateName: String,
    val pinCode: Int,
    val addressType: String
)
