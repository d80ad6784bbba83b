/*
 * Exposes the multiple-insurance settings stored in remote config as one JSON object. The object
 * is parsed once into a model, and every property of the interface reads straight from that shared
 * model, so callers never handle JSON themselves.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config

import javax.inject.Inject
import com.google.gson.Gson
import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig

internal class DefaultMultipleInsuranceConfig @Inject constructor(private val remoteConfig: TrainSdkRemoteConfig) :
    MultipleInsuranceConfig {
    companion object {
        private const val MULTIPLE_INSURANCE_CONFIG = "trainSdkMultipleInsuranceConfigV1"
    }

    /**
     * Built lazily on first property access and then reused, so this instance does not see later
     * changes in remote config.
     */
    private val config: MultipleInsuranceConfigModel by lazy {
        // If Gson returns null, the elvis operator falls back to a model built with no arguments,
        // so the getters never read from a null model.
        Gson().fromJson(
            remoteConfig.getJSONObject(MULTIPLE_INSURANCE_CONFIG).toString(),
            MultipleInsuranceConfigModel::class.java
        ) ?: MultipleInsuranceConfigModel()
    }

    override val homePageBottomSheet: HomePageBottomSheet
        get() = config.homePageBottomSheet
    override val bottomSheetInsuranceOrderList: List<String>
        get() = config.bottomSheetInsuranceOrderList
    override val insuranceSelectionPref: List<String>
        get() = config.insuranceSelectionPref
    override val insuranceRationalePopupPreference: List<String>
        get() = config.insuranceRationalePopupPreference
    override val insuranceStickyNudgePref: List<String>
        get() = config.insuranceStickyNudgePref
    override val srpAttachCell: SrpAttachCell
        get() = config.srpAttachCell
    override val variant: MultipleInsuranceVariant
        get() = config.variant
    override val prebookInsuranceOrderList: List<String>
        get() = config.prebookInsuranceOrderList
    override fun isFeatureEnabled(): Boolean =
        config.isFeatureEnabled
}
