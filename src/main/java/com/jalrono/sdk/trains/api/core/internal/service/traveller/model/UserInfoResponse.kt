/*
 * Carries a user's phone, email, IRCTC user IDs and optional billing and GST details, decoded by
 * serialization.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller.model

import kotlinx.serialization.Serializable

@Serializable
internal data class UserInfoResponse(
    val phone: String?,
    val email: String?,
    val irctcUserIds: List<String>,
    val billingAddress: BillingAddressResponse?,
    val gstDetails: GstDetailsResponse?
)
