/*
 * Default travel-guarantee config: parses its remote-config JSON object once into a model with
 * defaults and reads every member from it.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config

import androidx.annotation.Keep
import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.parse

@Keep
internal data class TravelGuaranteeConfigModel(
    val tgPlanName: String = "TG-P1",
    val tgName: String = "Travel Guarantee",
    val tgPlacement: AvailabilityTgPlacement = AvailabilityTgPlacement.INCELL,
    val topTagType: TopTagType = TopTagType.DEFAULT,
    val insuranceType: String = "TRAVEL_GUARANTEE",
    val contentVariant: String = "1",
    val isRetainTgSelectionEnabled: Boolean = false,
    val tgPopUpNoBufferTime: Int = 24,
    val tgStickyNudgeDismissBufferTime: Int = 0,
    val tgPrebookVariant: String = "V1"
)

internal class DefaultTravelGuaranteeConfig(private val remoteConfig: TrainSdkRemoteConfig) : TravelGuaranteeConfig {
    /**
     * Parsed on the first read of any member and then kept. A remote-config change after that
     * first read is not seen by this instance.
     */
    private val config: TravelGuaranteeConfigModel by lazy {
        // The lambda builds the all-default model that is handed to parse.
        remoteConfig.parse(TG_CONFIG) { TravelGuaranteeConfigModel() }
    }

    /**
     * Every getter reads the same cached model, so all members agree with one parse.
     */
    override val tgPlanName: String get() = config.tgPlanName
    override val tgName: String get() = config.tgName
    override val tgPlacement: AvailabilityTgPlacement get() = config.tgPlacement
    override val topTagType: TopTagType get() = config.topTagType
    override fun getInsuranceType(): String = config.insuranceType
    override fun getContentVariant(): String = config.contentVariant
    override fun isRetainTgSelectionEnabled(): Boolean = config.isRetainTgSelectionEnabled
    override val tgPopUpNoBufferTime: Int get() = config.tgPopUpNoBufferTime
    override val tgStickyNudgeDismissBufferTime: Int get() = config.tgStickyNudgeDismissBufferTime

    companion object {
        /**
         * Key under which the remote config holds this JSON object.
         */
        const val TG_CONFIG = "trainSdkTravelGuaranteeConfig"
    }

    // An unknown variant name in the remote config falls back to V1.
    override val tgPrebookVariant: TgPrebookVariant
        get() = TgPrebookVariant.entries.firstOrNull { it.name.equals(config.tgPrebookVariant, ignoreCase = true) }
            ?: TgPrebookVariant.V1
}
