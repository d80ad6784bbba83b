/*
 * Serializable GST details: GSTIN, name and postal address.
 */
package com.jalrono.sdk.trains.api.core.api.service.traveller.models

import kotlinx.serialization.Serializable

/**
 * Phone and email may be null and default to empty strings.
 */
@Serializable
public data class GstUpdateRequest (
    val address: String,
    val city: String,
    val gstin: String,
    val name: String,
    val pincode: String,
    val state: String,
    val phone: String? = "",
    val email: String? = "",
)
