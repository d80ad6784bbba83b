/*
 * Turns an internal Traveller record into the public Traveller model, renaming several fields and
 * turning string codes into enums. Traveller type and gender are required names looked up with
 * valueOf. Berth preference is looked up only when present. Nationality falls back to a default
 * country code, and the date of birth is taken from its date field.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller.mapper

import com.jalrono.sdk.trains.api.core.api.service.traveller.models.BerthPreference
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.Gender
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.TravellerType
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.Traveller
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

/**
 * Traveller response mapper
 */
internal class TravellerResponseMapper : Mapper<Traveller, com.jalrono.sdk.trains.api.core.api.service.traveller.models.Traveller> {
    /**
     * Used as the nationality whenever the response leaves it null.
     */
    private val DEFAULT_COUNTRY_CODE = "IN"

    override fun mapTo(dataModel: Traveller): com.jalrono.sdk.trains.api.core.api.service.traveller.models.Traveller {
        return with(dataModel) {
            // TravellerType.valueOf and Gender.valueOf need the exact, case-sensitive constant
            // name. An unknown string throws IllegalArgumentException, which stops the whole
            // mapping.
            com.jalrono.sdk.trains.api.core.api.service.traveller.models.Traveller(
                id = id,
                name = name,
                age = age,
                type = TravellerType.valueOf(travellerType),
                berthPreference = berthPreference?.let {
                    // A null berthPreference stays null, but a non-null unknown name throws just
                    // as the other enums do.
                    BerthPreference.valueOf(
                        it
                    )
                },
                gender = Gender.valueOf(gender),
                nationality = nationality ?: DEFAULT_COUNTRY_CODE,
                foodPreference = foodPreference,
                passportNumber = passportNumber,
                dob = dob?.date,
                seniorCitizenConcessionOpted = seniorCitizenConcessionOpted,
                childBerthOpted = childBerthOpted,
                bedrollChoice = bedrollChoice
            )
        }
    }
}
