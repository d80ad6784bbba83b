/*
 * Serializable payload with a required dob and optional mobile and email that default to null.
 */
package com.jalrono.sdk.trains.api.core.api.service.traveller.models

import kotlinx.serialization.Serializable

@Serializable
data class ForgetIrctcIdRequest(
    val dob: String,
    val mobile: String? = null,
    val email: String? = null
)
