/*
 * Holds a train availability and search reply as a kotlinx.serialization model, with no logic of
 * its own. The outer class carries the train list, lookup dictionaries for classes and quotas,
 * error fields and one nested booking configuration. Every outer property is nullable, so a JSON
 * null decodes without failure. The nested BkgCfg is stricter: its Boolean flags, foodDetails,
 * foodDetailsDictionary and genders are non-null, so a null there makes decoding throw.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.model

import kotlinx.serialization.Serializable

@Serializable
data class AvailabilityResponse(
    val errorMessage: String?,
    val suggestedTrainsList: List<SuggestedTrainV1?>?,
    val trainDetail: TrainDetailV1?,
    val trainDetailDate: String?,
    val trainDetailNumber: String?,
    val tutDetail: List<TutDetailV1?>?,
    val upstreamExceptions: UpstreamExceptions?,
    val srcStnName: String?,
    val destStnName: String?,
    val lastUpdated: String?,
    val trainList: List<TrainListItem?>?,
    val bkgCfg: BkgCfg?,
    val maxJourneyDays: Int?,
    val classesDictionary: Map<String, String>?,
    val quotasDictionary: Map<String, String>?,
    val errorCode: String?,
    val isPastDate: Boolean?,
    val handICapPsgn: Boolean?,
    val tkCu: String?,
    val tkPr: String?
) {
    // Booking configuration: passenger limits, berth and food options.
    @Serializable
    data class BkgCfg(
        val applicableBerthTypes: List<String>?,
        val applicableBerthTypesDictionary: Map<String, String>?,
        val bedRollFlagEnabled: Boolean,
        val captureAddress: String?,
        val childBerthMandatory: Boolean,
        val foodChoiceEnabled: Boolean,
        val foodDetails: List<FoodDetailsV1>,
        val foodDetailsDictionary: Map<String, String>,
        val forgoConcession: Boolean,
        val gstDetailInputFlag: Boolean,
        val gstinPattern: String?,
        val idRequired: Boolean,
        val lowerBerthApplicable: Boolean,
        val maxARPDays: String?,
        val maxChildAge: String?,
        val maxIdCardLength: String?,
        val maxInfants: String?,
        val maxNameLength: String?,
        val maxPassengerAge: String?,
        val maxPassengers: String?,
        val maxPassportLength: String?,
        val maxRetentionDays: String?,
        val minIdCardLength: String?,
        val minNameLength: String?,
        val minPassengerAge: String?,
        val minPassportLength: String?,
        val newTimeTable: String?,
        val seniorCitizenApplicable: Boolean,
        val srctnwAge: String?,
        val srctznAge: String?,
        val travelInsuranceEnabled: Boolean,
        val travelInsuranceFareMsg: String?,
        val twoSSReleaseFlag: Boolean,
        val genders: Map<String, String>,
        val validForeignIdCardTypes: List<String>?
    )

}
