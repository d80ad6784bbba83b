/*
 * Models a boarding station with its date and time, serializable to JSON and parcelable for
 * Android.
 */
package com.jalrono.sdk.trains.api.core.api.service.boardingStation.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import com.jalrono.sdk.trains.api.LocalDateParceler
import kotlinx.datetime.LocalDate
import kotlinx.datetime.serializers.LocalDateIso8601Serializer
import kotlinx.parcelize.TypeParceler
import kotlinx.serialization.Serializable

/**
 * boardingDate is serialized as an ISO-8601 date string and parceled through LocalDateParceler,
 * while boardingTime may be null.
 */
@Serializable
@CommonParcelize
data class BoardingStation(
    val boardingTime: String?,
    @Serializable(with = LocalDateIso8601Serializer::class)
    @TypeParceler<LocalDate, LocalDateParceler>()
    val boardingDate: LocalDate,
    val boardingStationCode: String,
    val boardingStationName: String,
) : Parcelable
