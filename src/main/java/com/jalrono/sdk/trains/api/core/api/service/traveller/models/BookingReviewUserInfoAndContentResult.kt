/*
 * Combines traveller and user info with static booking summary content.
 */
package com.jalrono.sdk.trains.api.core.api.service.traveller.models

data class BookingReviewUserInfoAndContentResult(
    val bookingReviewUserInfo: BookingReviewUserInfoResult,
    val bookingSummaryStaticContentResult: BookingSummaryStaticContentResult
)
