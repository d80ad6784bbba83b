/*
 * Serializable contact, billing and GST details for a user; every field may be null except
 * irctcUserIds, which is always a list, possibly empty.
 */
package com.jalrono.sdk.trains.api.core.api.service.traveller.models

import kotlinx.serialization.Serializable

@Serializable
data class UserInfo(
    val phone: String?,
    val email: String?,
    val irctcUserIds: List<String>,
    val billingAddress: BillingAddress?,
    val gstDetails: GstDetails?
)
