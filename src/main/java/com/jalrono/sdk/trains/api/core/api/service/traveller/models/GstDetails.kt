/*
 * The GST details saved on the user's profile.
 */
package com.jalrono.sdk.trains.api.core.api.service.traveller.models

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so kotlinx.serialization decodes a JSON object that leaves any of
 * them out, down to an empty object.
 */
@Serializable
data class GstDetails(
    val gstin: String? = null,
    val name: String? = null,
    val address: String? = null,
    val pincode: String? = null,
    val state: String? = null,
    val city: String? = null,
    val phone: String? = null,
    val email: String? = null,
)
