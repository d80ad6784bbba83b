/*
 * Holds one fare result as kotlinx.serialization models, with fare totals, charge data and an
 * optional nested BkgCfg of booking rules, all filled in by the generated serializers when input
 * is decoded.
 */
package com.jalrono.sdk.trains.api.core.api.service.multitrain.models

import kotlinx.serialization.Serializable

/**
 * Properties without a default must appear in the input or decoding fails. bkgCfg,
 * passengerBasicFareMap and passengerServiceChargeList have no default, so under default Json
 * settings their keys must be present even when the value is null. fare, totalFare and
 * totalServiceCharge are non-null Ints, so a missing or fractional value also fails decoding.
 */
@Serializable
data class AvlFare(
    val accuralCurrency: String? = null,
    val bkgCfg: BkgCfg?,
    val cd: String,
    val fare: Int,
    val kek: String? = null,
    val passengerBasicFareMap: PassengerBasicFareMap?,
    val passengerServiceChargeList: List<PassengerServiceCharge>?,
    val quota: String? = null,
    val timeCapsules: List<TimeCapsule>? = null,
    val totalFare: Int,
    val totalServiceCharge: Int
) {
    /**
     * Limits such as maxPassengers or minNameLength are optional strings, so callers must parse
     * them and handle null or non-numeric text. The boolean flags, foodDetailsDictionary,
     * foodDetailsV1 and genders have no default and are required whenever a BkgCfg object is
     * present.
     */
    @Serializable
    data class BkgCfg(
        val applicableBerthTypes: List<String>? = null,
        val applicableBerthTypesDictionary: Map<String,String>? = null,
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
        val womenSeniorCitizenAge: String? = null,
        val manSeniorCitizenAge: String? = null,
        val travelInsuranceEnabled: Boolean,
        val travelInsuranceFareMsg: String? = null,
        val twoSSReleaseFlag: Boolean,
        val genders: Map<String, String>,
        val validForeignIdCardTypes: List<String>? = null
    )

}
