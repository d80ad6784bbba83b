/*
 * Defines the kotlinx.serialization model for AvlFareResponse, whose only content is the nested
 * BkgCfg class holding booking rules and limits.
 */
package com.jalrono.sdk.trains.api.core.internal.service.multitrain.models

import kotlinx.serialization.Serializable

/**
 * Declares no properties of its own and serves only as the enclosing scope for BkgCfg.
 */
@Serializable
class AvlFareResponse {

    /**
     * Fields with a null default may be missing from the input. The Boolean flags,
     * foodDetailsDictionary, foodDetailsV1 and genders have no default, so decoding fails when any
     * of them is absent. Limits such as maxPassengers or minNameLength arrive as nullable strings,
     * so callers must parse them to numbers and handle both null and non-numeric text.
     */
    @Serializable
    class BkgCfg(
        val applicableBerthTypes: List<String>? = null,
        val applicableBerthTypesDictionary: Map<String, String>? = null,
        val bedRollFlagEnabled: Boolean,
        val captureAddress: String? = null,
        val childBerthMandatory: Boolean,
        val foodChoiceEnabled: Boolean,
        val foodDetails: List<String>? = null,
        val foodDetailsDictionary: Map<String, String>,
        val foodDetailsV1: List<FoodDetails>,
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
        val validForeignIdCardTypes: List<String>? = null
    )

}
