/*
 * Holds one decoded entry; all five string fields must be present and non-null, since none has a
 * default value.
 */
package com.jalrono.sdk.trains.api.core.api.service.location.model

import kotlinx.serialization.Serializable

@Serializable
data class StateResult(
    val address: String,
    val city: String,
    val stateName: String,
    val pinCode: String,
    val addressType: String
)
