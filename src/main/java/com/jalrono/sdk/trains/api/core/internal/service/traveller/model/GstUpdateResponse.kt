/*
 * Backend answer to a GST details update, and the GST details as the profile call returns them.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller.model

import kotlinx.serialization.Serializable

@Serializable
internal data class GstUpdateResponse(val success: Boolean)

@Serializable
internal data class GstDetailsResponse(
    val gstin: String? = null,
    val name: String? = null,
    val address: String? = null,
    val pincode: String? = null,
    val state: String? = null,
    val city: String? = null,
    val phone: String? = null,
    val email: String? = null,
)
