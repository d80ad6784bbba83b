/*
 * The serializable pincode lookup reply: a success flag plus a billing address that may be null.
 */
package com.jalrono.sdk.trains.api.core.internal.service.location.models

import kotlinx.serialization.Serializable

@Serializable
internal data class PinCodeLocationResponse(
    val billingAddress: LocationAddressResponse?,
    val success: Boolean
)
