/*
 * Kotlinx-serializable response pairing a list of travellers with user info.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller.model

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails if either is missing.
 */
@Serializable
internal data class BookingReviewUserResponse(
    val travellers: List<Traveller>,
    val userInfo: UserInfoResponse
)
