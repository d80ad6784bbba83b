/*
 * Requests booking review user info keyed by a source station code.
 */
package com.jalrono.sdk.trains.api.core.api.service.traveller.models

data class BookingReviewUserInfoRequest(val sourceStationCode: String)
