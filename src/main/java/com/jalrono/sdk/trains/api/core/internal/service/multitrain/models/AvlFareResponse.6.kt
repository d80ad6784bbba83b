/*
 * Kotlinx-serialization models for a multi-class availability and fare response. The decoder
 * builds the root list, then each item, then each item's booking configuration, with no logic
 * beyond field mapping. Fields without a default must appear in the input, while fields defaulting
 * to null may be left out.
 */
package com.jalrono.sdk.trains.api.core.internal.service.multitrain.models

import kotlinx.serialization.Serializable

/**
 * The root list has no default, so decoding fails if that key is missing; an empty list is
 * accepted.
 */
@Serializable
data class AvlFareResponse(
    val avlFaresMultiCls: List<AvlFareResponseItem>
) {
    /**
     * bkgCfg is nullable but has no default, so under default Json settings its key must be
     * present, even if its value is null.
     */
    @Serializable
    data class AvlFareResponseItem(
        val cls: String,
        val bkgCfg: BkgCfg?,
    )

    // Booking configuration; limits and ages arrive from the API as strings.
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
        val srctnwAge: String? = null,
        val srctznAge: String? = null,
        val travelInsuranceEnabled: Boolean,
        val travelInsuranceFareMsg: String? = null,
        val twoSSReleaseFlag: Boolean,
        val genders: Map<String, String>,
        val validForeignIdCardTypes: List<String>? = null,
    )
}
