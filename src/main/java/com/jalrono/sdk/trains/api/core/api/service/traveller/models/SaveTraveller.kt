/*
 * Holds the serializable payload for saving a traveller and builds it from a Traveller by copying
 * each field across one to one.
 */
package com.jalrono.sdk.trains.api.core.api.service.traveller.models

import com.jalrono.sdk.trains.api.core.internal.utils.dateUtils.LocalDateSerializer
import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

/**
 * The NP default for berthPreference applies only when the argument is omitted or the field is
 * missing on decoding; an explicit null stays null.
 */
@Serializable
data class SaveTraveller(
    val name: String,
    val age: Int,
    val travellerType: TravellerType,
    val berthPreference: BerthPreference? = BerthPreference.NP,
    val gender: Gender,
    val nationality: String,
    val foodPreference: String?,
    val passportNumber: String?,
    @Serializable(with = LocalDateSerializer::class) val dob: LocalDate?,
    val seniorCitizenConcessionOpted: Boolean?,
    val childBerthOpted: Boolean?,
    val bedrollChoice: Boolean?,
) {
    companion object {
        /**
         * Requires traveller.age to be non-null, since the !! throws a NullPointerException
         * otherwise; every other field, nullable ones included, passes through unchanged.
         */
        fun fromTraveller(traveller: Traveller): SaveTraveller {
            return SaveTraveller(
                name = traveller.name,
                age = traveller.age!!,
                travellerType = traveller.type,
                berthPreference = traveller.berthPreference,
                gender = traveller.gender,
                nationality = traveller.nationality,
                foodPreference = traveller.foodPreference,
                passportNumber = traveller.passportNumber,
                dob = traveller.dob,
                seniorCitizenConcessionOpted = traveller.seniorCitizenConcessionOpted,
                childBerthOpted = traveller.childBerthOpted,
                bedrollChoice = traveller.bedrollChoice
            )
        }
    }
}
