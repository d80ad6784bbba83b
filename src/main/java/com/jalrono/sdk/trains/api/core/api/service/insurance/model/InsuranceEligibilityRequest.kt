/*
 * Serializable insurance eligibility request that pairs prebooking info with a list of insurance
 * plans.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The prebookInfo property maps to the JSON key insurancePrebookingInfo; unset flags default to
 * false and twidWithFcfInfo to null.
 */
@Serializable
data class InsuranceEligibilityRequest(
    @SerialName("insurancePrebookingInfo")
    val prebookInfo: PreBookInfo,
    val insurancePlans: List<InsurancePlan>,
    val showTwidWithFcf: Boolean = false,
    val twidWithFcfInfo: TwidWithFcfInfo? = null,
    val showTgBucketPrediction: Boolean = false,
)
