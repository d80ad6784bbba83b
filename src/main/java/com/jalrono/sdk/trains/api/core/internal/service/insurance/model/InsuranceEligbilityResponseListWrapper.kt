/*
 * The eligibility call's answer: one premium entry per insurance the journey is eligible for, and
 * the Twid-on-FCF eligibility when the backend sends it.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

@Serializable
data class InsuranceEligbilityResponseListWrapper(
    val insurancePremiums: List<InsuranceEligibilityResponse>,
    val twidOnFcfEligibilityResponse: TwidOnFcfEligibilityResponse? = null,
)
