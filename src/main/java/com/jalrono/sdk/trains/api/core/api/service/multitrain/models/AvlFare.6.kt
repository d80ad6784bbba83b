/*
 * Declares a kotlinx.serialization model for a fare's booking configuration, nested inside
 * AvlFare, with plain immutable properties and no logic. Decoding fails when any Boolean field,
 * foodDetailsDictionary, foodDetailsV1 or genders is absent, because they have no defaults. Every
 * nullable field becomes null when it is missing from the input.
 */
package com.jalrono.sdk.trains.api.core.api.service.multitrain.models

import kotlinx.serialization.Serializable

/**
 * AvlFare has no properties of its own, so it serializes to an empty object and only scopes
 * BkgCfg, which code names as AvlFare.BkgCfg. Callers that turn BkgCfg's string limits into
 * numbers must handle null as well as non-numeric text.
 */
@Serializable
class AvlFare {
    // Booking rules for a fare; the limits arrive from the service as strings.
    @Serializable
    data class BkgCfg(
        val applicableBerthTypes: List<String>? = null,
        val applicableBerthTypesDictionary: Map<String, String>? = null,
        val bedRollFlagEnabled: Boolean,
        val captureAddress: String? = null,
        val childBerthMandatory: Boolean,
        val foodChoiceEnabled: Boolean,
        val foodDetails: List<String>? = null,
        val foodDetailsDictionary: Map<String, String>,
        val foodDetailsV1: List<String>,
        val forgoConcession: Boolean,
        val gstDetailInputFlag: Boolean,
        val gstinPattern: String? = null,
        val idRequired: Boolean,
        val lowerBerthApplicable: Boolean,
        val maxARPDays: String? = null,
        val maxChildAge: String? = null,
        val maxIdCardLength: String? = null,
        val maxInfants: String? = null,
        val maxNameLength: String? = null,
        val maxPassengerAge: String? = null,
        val maxPassengers: String? = null,
        val maxPassportLength: String? = null,
        val maxRetentionDays: String? = null,
        val minIdCardLength: String? = null,
        val minNameLength: String? = null,
        val minPassengerAge: String? = null,
        val minPassportLength: String? = null,
        val newTimeTable: String? = null,
        val seniorCitizenApplicable: Boolean,
        val womenSeniorCitizenAge: String? = null,
        val manSeniorCitizenAge: String? = null,
        val travelInsuranceEnabled: Boolean,
        val travelInsuranceFareMsg: String? = null,
        val twoSSReleaseFlag: Boolean,
        val genders: Map<String, String>,
        val validForeignIdCardTypes: List<String>? = null
    )
}
