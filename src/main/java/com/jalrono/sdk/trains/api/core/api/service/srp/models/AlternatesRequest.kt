/*
 * Builds the query map for an alternates lookup from an earlier availability result. Per-day
 * dates, statuses and prediction percentages become parallel comma-separated lists, which are
 * combined with fixed option flags and an optional boost flag.
 */
package com.jalrono.sdk.trains.api.core.api.service.srp.models

data class AlternatesRequest(
    val availabilityResult: AvailabilityResult,
    val boostFlag: String?,
) {
    fun toMap(): Map<String, String> {
        // All three lists walk avlDayList in the same order and put an empty string for any
        // missing field, so positions stay aligned: percentages 60 and null give "60,".
        val dojs = availabilityResult.avlDayList?.joinToString(",") {
            it.availablityDate ?: ""
        }

        val availability = availabilityResult.avlDayList?.joinToString(",") {
            it.availablityStatus ?: ""
        }

        val percentage = availabilityResult.avlDayList?.joinToString(",") {
            it.predictionPercentage ?: ""
        }

        val travelClass = availabilityResult.enquiryClass
        val fromStation = availabilityResult.from
        val toStation = availabilityResult.to

        val returnValue = mutableMapOf(
            "trainNo" to availabilityResult.trainNo.toString(),
            "source" to fromStation.toString(),
            "destination" to toStation.toString(),
            "dojs" to dojs.toString(),
            "avaibility" to availability.toString(),
            "travelClass" to travelClass.toString(),
            "percentage" to percentage.toString(),
            "samedestination" to "true",
            "differentSourceDestination" to "true",
            "excludeBreak" to "false",
            "multiclass" to "true",
            "breakFare" to "true",
            "getboostalternate" to "true",
        )

        // The boostFlag key is present only when a flag is given.
        boostFlag?.let {
            returnValue["boostFlag"] = it
        }

        return returnValue
    }
}
