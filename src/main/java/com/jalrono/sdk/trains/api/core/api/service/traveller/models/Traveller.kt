/*
 * Describes one passenger for a train booking as a value type that kotlinx.serialization can
 * encode and decode and that Android can pass between components as a Parcelable.
 */
package com.jalrono.sdk.trains.api.core.api.service.traveller.models

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import com.jalrono.sdk.trains.api.LocalDateParceler
import com.jalrono.sdk.trains.api.core.internal.utils.dateUtils.LocalDateSerializer
import kotlinx.datetime.LocalDate
import kotlinx.parcelize.TypeParceler
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In serialized form the type field appears as travellerType, and dob is written through
 * LocalDateSerializer but parcelled through LocalDateParceler.
 */
@Serializable
@CommonParcelize
data class Traveller(
    val id: String,
    val name: String,
    val age: Int?,
    @SerialName("travellerType") val type: TravellerType,
    val berthPreference: BerthPreference?,
    val gender: Gender,
    val nationality: String,
    val foodPreference: String?,
    val passportNumber: String?,
    @Serializable(with = LocalDateSerializer::class)
    @TypeParceler<LocalDate?, LocalDateParceler>
    val dob: LocalDate?,
    val seniorCitizenConcessionOpted: Boolean?,
    val childBerthOpted: Boolean?,
    val bedrollChoice: Boolean?,
) : Parcelable
