/*
 * Builds the booking review result by handing work to two injected mappers. Each traveller in the
 * response goes through the traveller mapper, and the single userInfo goes through the user-info
 * mapper. The class holds no state of its own, so its output depends only on those mappers and the
 * input.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller.mapper

import com.jalrono.sdk.trains.api.core.api.service.traveller.models.BookingReviewUserInfoResult
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.UserInfo
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.BookingReviewUserResponse
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.Traveller
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.UserInfoResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

/**
 * Booking review user info response mapper
 */
internal class BookingReviewUserInfoMapper(
    private val travellerResponseMapper: Mapper<Traveller, com.jalrono.sdk.trains.api.core.api.service.traveller.models.Traveller>,
    private val userInfoResponseMapper: Mapper<UserInfoResponse, UserInfo>
) : Mapper<BookingReviewUserResponse, BookingReviewUserInfoResult> {

    override fun mapTo(dataModel: BookingReviewUserResponse): BookingReviewUserInfoResult {
        return with(dataModel) {
            // Travellers are mapped in list order. An exception from either delegate leaves mapTo
            // without any result.
            BookingReviewUserInfoResult(
                travellers = travellers.map { travellerResponseMapper.mapTo(it) },
                userInfo = userInfoResponseMapper.mapTo(userInfo)
            )
        }
    }
}
