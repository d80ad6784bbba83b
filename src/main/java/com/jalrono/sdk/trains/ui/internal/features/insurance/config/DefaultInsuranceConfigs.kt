/*
 * Default Flex, FCF and Twid-on-FCF configs: each parses its remote-config JSON object once into a
 * model with defaults (as DefaultMultipleInsuranceConfig does) and reads every member from it.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config

import androidx.annotation.Keep
import com.google.gson.Gson
import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.utils.InsuranceEnum

/**
 * Reads the JSON object stored under key and maps it to T with Gson; the reified type parameter
 * makes T's class available at run time. When the key gives null, the fallback builds the model
 * instead. A new Gson is made on each call, which happens once per config because the callers are
 * lazy.
 */
internal inline fun <reified T> TrainSdkRemoteConfig.parse(key: String, fallback: () -> T): T =
    getJSONObject(key)?.let { Gson().fromJson(it.toString(), T::class.java) } ?: fallback()

@Keep
internal data class FlexConfigModel(
    val isEnabled: Boolean = false,
    val contentVariant: String = "1",
    val insurancePlanName: String = "Flex-P1",
    val isQuickTipForWaitListEnabled: Boolean = false,
    val retainSelectionFromBookingReview: Boolean = false,
    val dialogToShowOnProceedWithOnPageCardNoSelection: String? = null,
    val dialogToShowOnProceedWithoutOnPageCardSelection: String? = null,
    val flexPopUpNoBufferTime: Int = 24,
    val flexStickyNudgeDismissBufferTime: Int = 0
)

internal class DefaultInsuranceConfig(private val remoteConfig: TrainSdkRemoteConfig) : InsuranceConfig {
    // Parsed on first use and kept for the life of this object, so a later change to the remote
    // value is not seen by it.
    private val config: FlexConfigModel by lazy { remoteConfig.parse(FLEX_CONFIG) { FlexConfigModel() } }

    override fun isEnabled(): Boolean = config.isEnabled
    override val contentVariant: String get() = config.contentVariant
    override val insurancePlanName: String get() = config.insurancePlanName
    // Fixed to FLEX rather than read from the JSON.
    override val insuranceType: InsuranceEnum get() = InsuranceEnum.FLEX
    override fun isQuickTipForWaitListEnabled(): Boolean = config.isQuickTipForWaitListEnabled
    override fun retainSelectionFromBookingReview(): Boolean = config.retainSelectionFromBookingReview
    // An unknown or missing name gives NONE.
    override val dialogToShowOnProceedWithOnPageCardNoSelection: ProceedWithOnPageCardSelectionNo
        get() = ProceedWithOnPageCardSelectionNo.entries.firstOrNull {
            // The stored name is upper-cased before matching, so "dialog" or "Dialog" gives
            // DIALOG, while null matches no name.
            it.name == config.dialogToShowOnProceedWithOnPageCardNoSelection?.uppercase()
        } ?: ProceedWithOnPageCardSelectionNo.NONE
    override val dialogToShowOnProceedWithoutOnPageCardSelection: ProceedWithoutSelection
        get() = ProceedWithoutSelection.entries.firstOrNull {
            // Uses the same case-insensitive lookup as above for the second dialog setting.
            it.name == config.dialogToShowOnProceedWithoutOnPageCardSelection?.uppercase()
        } ?: ProceedWithoutSelection.NONE
    // The defaults give a 24-hour pop-up buffer and a 0-hour sticky-nudge buffer, which
    // InsuranceStateManager compares with the stored times.
    override val flexPopUpNoBufferTime: Int get() = config.flexPopUpNoBufferTime
    override val flexStickyNudgeDismissBufferTime: Int get() = config.flexStickyNudgeDismissBufferTime

    companion object {
        /**
         * The remote-config key whose JSON object fills FlexConfigModel.
         */
        const val FLEX_CONFIG = "trainSdkFlexConfig"
    }
}

@Keep
internal data class FcfConfigModel(
    val isEnabled: Boolean = false,
    val isFcfMaxEnabled: Boolean = false,
    val fcfPlanDetails: FcfPlanDetails = FcfPlanDetails("FCF-P1", "FCF"),
    val fcfMaxPlanDetails: FcfPlanDetails = FcfPlanDetails("FCFMAX-P1", "FCFMAX"),
    val contentVariant: String = "1",
    val contentType: String = "FCF",
    val isQuickTipForWaitListEnabled: Boolean = false,
    val retainFcfSelectionFromBookingReview: Boolean = false,
    val retainFcfMaxSelectionFromBookingReview: Boolean = false,
    val isDiscountOnFcfEnabled: Boolean = false,
    val discountVariant: String? = null,
    val showInfoIconOnStickyNudge: Boolean = false,
    val fcfPopUpNoBufferTime: Int = 24,
    val fcfStickyNudgeDismissBufferTime: Int = 0
)

internal class DefaultFreeCancellationConfig(private val remoteConfig: TrainSdkRemoteConfig) : FreeCancellationConfig {
    /**
     * Parsed lazily, once, as in DefaultInsuranceConfig.
     */
    private val config: FcfConfigModel by lazy { remoteConfig.parse(FCF_CONFIG) { FcfConfigModel() } }

    override val isEnabled: Boolean get() = config.isEnabled
    /**
     * FCF Max needs both the main FCF switch and its own switch: isEnabled false with
     * isFcfMaxEnabled true gives false.
     */
    override fun isFcfMaxEnabled(): Boolean = config.isEnabled && config.isFcfMaxEnabled
    override val fcfPlanDetails: FcfPlanDetails get() = config.fcfPlanDetails
    override fun getFcfMaxPlanDetails(): FcfPlanDetails = config.fcfMaxPlanDetails
    override fun getFcfContentVariant(): String = config.contentVariant
    override fun getFcfContentType(): String = config.contentType
    override fun isQuickTipForWaitListEnabled(): Boolean = config.isQuickTipForWaitListEnabled
    override fun retainFcfSelectionFromBookingReview(): Boolean = config.retainFcfSelectionFromBookingReview
    override fun retainFcfMaxSelectionFromBookingReview(): Boolean = config.retainFcfMaxSelectionFromBookingReview
    override fun isDiscountOnFcfEnabled(): Boolean = config.isDiscountOnFcfEnabled
    // An unknown or missing name gives NONE.
    override val discountVariant: DiscountVariant
        get() = DiscountVariant.entries.firstOrNull { it.value == config.discountVariant } ?: DiscountVariant.NONE
    override fun showInfoIconOnStickyNudge(): Boolean = config.showInfoIconOnStickyNudge
    override val fcfPopUpNoBufferTime: Int get() = config.fcfPopUpNoBufferTime
    override val fcfStickyNudgeDismissBufferTime: Int get() = config.fcfStickyNudgeDismissBufferTime

    companion object {
        /**
         * The remote-config key whose JSON object fills FcfConfigModel.
         */
        const val FCF_CONFIG = "trainSdkFcfConfig"
    }
}

@Keep
internal data class TwidOnFcfConfigModel(
    val twidOptedIconUrl: String = "",
    val twidUnOptedIconUrl: String = ""
)

internal class DefaultTwidOnFcfConfig(private val remoteConfig: TrainSdkRemoteConfig) : TwidOnFcfConfig {
    /**
     * Parsed lazily, once, like the other configs; a missing key gives a model holding both
     * defaults.
     */
    private val config: TwidOnFcfConfigModel by lazy { remoteConfig.parse(TWID_ON_FCF_CONFIG) { TwidOnFcfConfigModel() } }

    override val twidOptedIconUrl: String get() = config.twidOptedIconUrl
    override val twidUnOptedIconUrl: String get() = config.twidUnOptedIconUrl

    companion object {
        /**
         * The remote-config key whose JSON object fills TwidOnFcfConfigModel.
         */
        const val TWID_ON_FCF_CONFIG = "trainSdkTwidOnFcfConfig"
    }
}
