/*
 * Describes booking configuration from a trains availability payload as kotlinx.serialization
 * models, so JSON is decoded straight into typed Kotlin values and the generated serializers
 * enforce which keys must be present.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.model

import kotlinx.serialization.Serializable

/**
 * Has no properties of its own and serves only as the enclosing scope for BkgCfg.
 */
@Serializable
class AvailabilityResponse {
    /**
     * Parameters defaulting to null may be missing from the JSON, but those without defaults,
     * namely the Boolean flags, foodDetailsV1, foodDetailsDictionary and genders, are required, so
     * decoding fails if any is absent. Numeric limits such as maxPassengers or maxChildAge are
     * kept as nullable strings, so callers must parse them and handle null.
     */
    @Serializable
    class BkgCfg(
        val applicableBerthTypes: List<String>? = null,
        val applicableBerthTypesDictionary: Map<String, String>? = null,
        val bedRollFlagEnabled: Boolean,
        val captureAddress: String? = null,
        val childBerthMandatory: Boolean,
        val foodChoiceEnabled: Boolean,
        val foodDetailsV1: List<String>,
        val foodDetailsDictionary: Map<String, String>,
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
        val srctnwAge: String? = null,
        val srctznAge: String? = null,
        val travelInsuranceEnabled: Boolean,
        val travelInsuranceFareMsg: String? = null,
        val twoSSReleaseFlag: Boolean,
        val genders: Map<String, String>,
        val validForeignIdCardTypes: List<String>? = null,
    )

}
