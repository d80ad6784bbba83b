/*
 * The backend's message after an IRCTC password reset request.
 */
package com.jalrono.sdk.trains.api.core.api.service.traveller.models

import kotlinx.serialization.Serializable

@Serializable
data class ForgetIrctcPasswordResult(
    val message: String
)
