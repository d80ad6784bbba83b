/*
 * Holds a list of insurance eligibility results under the name insurancePremiums.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

data class InsuranceEligibilityResultListWrapper(
    val insurancePremiums: List<InsuranceEligibilityResult>,
)
