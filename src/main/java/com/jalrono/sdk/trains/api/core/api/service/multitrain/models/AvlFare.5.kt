/*
 * Declares a kotlinx.serialization model whose only content is the nested BkgCfg type, which maps
 * a JSON object of passenger rules, flags and limits onto Kotlin properties. The outer class has
 * no fields of its own and only groups the nested type. Decoding uses the generated serializers.
 */
package com.jalrono.sdk.trains.api.core.api.service.multitrain.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class has no properties, so an instance encodes as an empty JSON object. BkgCfg gets its own
 * serializer and can be decoded without the outer class.
 */
@Serializable
class AvlFare {

    /**
     * Every SerialName matches its property except the two senior-citizen ages, where
     * seniorCitizenWomenMinAgeAllowed becomes womenSeniorCitizenAge and seniorCitizenMinAgeAllowed
     * becomes manSeniorCitizenAge. No property has a default, so with default Json settings any
     * missing key fails decoding, even for nullable fields. A null value fails for the Booleans,
     * foodDetailsDictionary, foodDetailsV1 and genders. Counts, ages and lengths are nullable
     * strings, so a numeric comparison needs a conversion first, for example turning "6" into 6.
     */
    @Serializable
    data class BkgCfg(
        @SerialName("applicableBerthTypes") val applicableBerthTypes: List<String?>?,
        @SerialName("applicableBerthTypesDictionary") val applicableBerthTypesDictionary: Map<String, String?>?,
        @SerialName("bedRollFlagEnabled") val bedRollFlagEnabled: Boolean,
        @SerialName("captureAddress") val captureAddress: String?,
        @SerialName("childBerthMandatory") val childBerthMandatory: Boolean,
        @SerialName("foodChoiceEnabled") val foodChoiceEnabled: Boolean,
        @SerialName("foodDetails") val foodDetails: List<String?>?,
        @SerialName("foodDetailsDictionary") val foodDetailsDictionary: Map<String, String>,
        @SerialName("foodDetailsV1") val foodDetailsV1: List<FoodDetails>,
        @SerialName("forgoConcession") val forgoConcession: Boolean,
        @SerialName("gstDetailInputFlag") val gstDetailInputFlag: Boolean,
        @SerialName("gstinPattern") val gstinPattern: String?,
        @SerialName("idRequired") val idRequired: Boolean,
        @SerialName("lowerBerthApplicable") val lowerBerthApplicable: Boolean,
        @SerialName("maxARPDays") val maxARPDays: String?,
        @SerialName("maxChildAge") val maxChildAge: String?,
        @SerialName("maxIdCardLength") val maxIdCardLength: String?,
        @SerialName("maxInfants") val maxInfants: String?,
        @SerialName("maxNameLength") val maxNameLength: String?,
        @SerialName("maxPassengerAge") val maxPassengerAge: String?,
        @SerialName("maxPassengers") val maxPassengers: String?,
        @SerialName("maxPassportLength") val maxPassportLength: String?,
        @SerialName("maxRetentionDays") val maxRetentionDays: String?,
        @SerialName("minIdCardLength") val minIdCardLength: String?,
        @SerialName("minNameLength") val minNameLength: String?,
        @SerialName("minPassengerAge") val minPassengerAge: String?,
        @SerialName("minPassportLength") val minPassportLength: String?,
        @SerialName("newTimeTable") val newTimeTable: String?,
        @SerialName("seniorCitizenApplicable") val seniorCitizenApplicable: Boolean,
        @SerialName("seniorCitizenWomenMinAgeAllowed") val womenSeniorCitizenAge: String?,
        @SerialName("seniorCitizenMinAgeAllowed") val manSeniorCitizenAge: String?,
        @SerialName("travelInsuranceEnabled") val travelInsuranceEnabled: Boolean,
        @SerialName("travelInsuranceFareMsg") val travelInsuranceFareMsg: String?,
        @SerialName("twoSSReleaseFlag") val twoSSReleaseFlag: Boolean,
        @SerialName("genders") val genders: Map<String, String>,
        @SerialName("validForeignIdCardTypes") val validForeignIdCardTypes: List<String?>?
    )

}
