/*
 * Holds one traveller as a serializable record, where id, name, traveller type and gender are
 * required and all other details may be null.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller.model

import com.jalrono.sdk.trains.api.core.internal.utils.dateUtils.DateWrapper
import kotlinx.serialization.Serializable

/**
 * By default, nullable fields without defaults still need their keys present when decoding, even
 * if the value is null.
 */
@Serializable
internal data class Traveller(
    val id: String,
    val name: String,
    val age: Int?,
    val travellerType: String,
    val berthPreference: String?,
    val gender: String,
    val nationality: String?,
    val foodPreference: String?,
    val passportNumber: String?,
    val dob: DateWrapper?,
    val seniorCitizenConcessionOpted: Boolean?,
    val childBerthOpted: Boolean?,
    val bedrollChoice: Boolean?
)
