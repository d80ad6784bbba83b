/*
 * Shared string-to-enum lookups used when the listing mapper builds its per-class availability
 * results. Both are pure functions with fixed fallbacks, so unrecognised input never throws.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.mapper

import com.jalrono.sdk.trains.api.core.api.service.srp.models.InsuranceType
import com.jalrono.sdk.trains.api.core.common.enums.PredictionStatus

/**
 * Matching is exact and case-sensitive. Null, "N.A." and any other text all map to UNKNOWN.
 */
internal fun mapBradeVikStatusToPredictionStatus(bradeVikStatus: String?): PredictionStatus =
    when (bradeVikStatus) {
        "No Chance" -> PredictionStatus.NO_CHANCE
        "Confirm" -> PredictionStatus.CONFIRM
        "Probable" -> PredictionStatus.PROBABLE
        "Regret" -> PredictionStatus.REGRET
        "N.A." -> PredictionStatus.UNKNOWN
        else -> PredictionStatus.UNKNOWN
    }

/**
 * The input is upper-cased before matching, so case does not matter. "ASSUREDMAX", with no
 * underscore, maps to ASSURED_MAX. Null or an unknown value gives null, not a default type.
 */
internal fun mapStringToInsuranceType(insuranceType: String?): InsuranceType? =
    when (insuranceType?.uppercase()) {
        "TRAVEL_GUARANTEE" -> InsuranceType.TRAVEL_GUARANTEE
        "ASSUREDMAX" -> InsuranceType.ASSURED_MAX
        "FCF" -> InsuranceType.FCF
        "FLEX" -> InsuranceType.FLEX
        "ASSURED" -> InsuranceType.ASSURED
        else -> null
    }
