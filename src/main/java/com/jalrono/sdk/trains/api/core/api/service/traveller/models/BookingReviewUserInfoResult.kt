/*
 * Holds the traveller list and user info for booking review.
 */
package com.jalrono.sdk.trains.api.core.api.service.traveller.models

data class BookingReviewUserInfoResult(val travellers: List<Traveller>, val userInfo: UserInfo)
