/*
 * Converts insurance selections into the values used for analytics, based on which insurance
 * features are switched on in config.
 */
package com.jalrono.sdk.trains.ui.internal.features.bookingreview.analytics

import com.jalrono.sdk.trains.api.core.api.service.srp.models.InsuranceType
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceConfig

internal class AnalyticsHelper(private val insuranceConfig: InsuranceConfig,
                               private val assuredAndAssuredMaxConfig: AssuredAndAssuredMaxConfig) {

    /**
     * Returns "Assured + Max" only when the assured feature is on, assured is enabled and
     * InsuranceConfig is disabled. It returns "Assured Flex" for the other FLEX, ASSURED or
     * ASSURED_MAX cases while the feature is on, and null otherwise. For example, ASSURED with the
     * feature on, insurance enabled and assured off gives "Assured Flex".
     */
    fun getInsuranceVariantForAssuredMaxExp(insuranceType:InsuranceType?):String?{
        // A null type or any other InsuranceType falls through to null, whatever the config says.
        return when {
            (insuranceType == InsuranceType.FLEX || insuranceType == InsuranceType.ASSURED || insuranceType ==
                InsuranceType.ASSURED_MAX) &&
                    (assuredAndAssuredMaxConfig.isFeatureEnabled)-> {
                when {
                    // The config getters are called again on every branch, so the result reflects
                    // their values at the time of the call.
                    assuredAndAssuredMaxConfig.isFeatureEnabled && insuranceConfig.isEnabled() && !assuredAndAssuredMaxConfig
                        .isAssuredEnabled -> {
                        "Assured Flex"
                    }

                    assuredAndAssuredMaxConfig.isFeatureEnabled&& !insuranceConfig.isEnabled() && assuredAndAssuredMaxConfig
                        .isAssuredEnabled -> {
                        "Assured + Max"
                    }

                    assuredAndAssuredMaxConfig.isFeatureEnabled&& insuranceConfig.isEnabled() && assuredAndAssuredMaxConfig
                        .isAssuredEnabled -> {
                        "Assured Flex"
                    }
                    else -> {"Assured Flex"}
                }
            }
            else -> {null}
        }
    }

    /**
     * Converts the UI selection into the service-level InsuranceType. The fully qualified name
     * keeps it apart from the UI enum.
     */
    fun mapSelectedInsuranceTypeToInsuranceType(selectedInsuranceType: SelectedInsuranceType): com.jalrono.sdk.trains.api.core.api.service.srp.models.InsuranceType? {
        return when (selectedInsuranceType) {
            SelectedInsuranceType.FLEX -> com.jalrono.sdk.trains.api.core.api.service.srp.models.InsuranceType.FLEX
            SelectedInsuranceType.ASSURED -> com.jalrono.sdk.trains.api.core.api.service.srp.models.InsuranceType.ASSURED
            SelectedInsuranceType.ASSURED_MAX -> com.jalrono.sdk.trains.api.core.api.service.srp.models.InsuranceType.ASSURED_MAX
            // Both FCF variants collapse into the single service FCF value.
            SelectedInsuranceType.FCF, SelectedInsuranceType.FCF_MAX -> {
                com.jalrono.sdk.trains.api.core.api.service.srp.models.InsuranceType.FCF
            }
            SelectedInsuranceType.TRAVEL_GUARANTEE -> com.jalrono.sdk.trains.api.core.api.service.srp.models.InsuranceType.TRAVEL_GUARANTEE
            // Returns null when no single insurance type applies.
            SelectedInsuranceType.UNKNOWN, SelectedInsuranceType.MULTIPLE_INSURANCE_SELECTED -> null
        }
    }
}
