/*
 * Holds the nudge variants requested for each insurance type and turns them into a flat
 * query-parameter map.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.insuranceUrgencyNudge

import kotlinx.serialization.Serializable

@Serializable
public data class InsuranceUrgencyNudgesRequest(
    public val listOfInsuranceNudgeRequirementInfo: List<InsuranceNudgeRequirementInfo>
) {
    /**
     * For example, an FCF entry with card variant A and popup variant B yields
     * fcfOnPageCardVariant=A and fcfPopUpVariant=B, and an empty list yields an empty map.
     */
    public fun getQueryParamMap(): Map<String, String> {
        val results: MutableMap<String, String> = mutableMapOf()
        listOfInsuranceNudgeRequirementInfo.forEach {
            // Matching is exact and case-sensitive, other types add nothing, and a repeated type
            // overwrites the earlier values.
            when (it.insuranceType) {
                "FCF" -> {
                    results["fcfOnPageCardVariant"] = it.onPageCardVariant
                    results["fcfPopUpVariant"] = it.popUpVariant
                }

                "TRAVEL_GUARANTEE" -> {
                    results["tgOnPageCardVariant"] = it.onPageCardVariant
                    results["tgPopUpVariant"] = it.popUpVariant
                }

                else -> {}
            }
        }
        return results
    }

    @Serializable
    public data class InsuranceNudgeRequirementInfo(
        public val insuranceType: String, public val onPageCardVariant: String, public val popUpVariant: String
    )
}
