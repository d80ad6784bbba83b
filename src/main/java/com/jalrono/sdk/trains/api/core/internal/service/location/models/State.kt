/*
 * Models one address record decoded from JSON.
 */
package com.jalrono.sdk.trains.api.core.internal.service.location.models

import kotlinx.serialization.Serializable

/**
 * No field has a default, so every key must be present or decoding fails.
 */
@Serializable
data class State(
    val address: String,
    val city: String,
    val stateName: String,
    val pinCode: String,
    val addressType: String,
)
