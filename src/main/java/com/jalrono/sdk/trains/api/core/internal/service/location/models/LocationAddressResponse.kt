/*
 * The serializable shape of one address. All five fields are non-null, so decoding needs every
 * one.
 */
package com.jalrono.sdk.trains.api.core.internal.service.location.models

import kotlinx.serialization.Serializable

@Serializable
internal data class LocationAddressResponse(
    val address: String,
    val city: String,
    val stateName: String,
    val pinCode: Int,
    val addressType: String
)
