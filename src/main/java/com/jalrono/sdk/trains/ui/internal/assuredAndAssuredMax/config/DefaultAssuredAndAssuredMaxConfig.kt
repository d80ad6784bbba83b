/*
 * Exposes the Assured and Assured Max settings by parsing one JSON object from remote config into
 * a model on first use, then answering every query from that cached model. Most boolean flags are
 * ANDed with the model's master isFeatureEnabled switch, so turning the master switch off hides
 * every gated feature at once. Plan names, texts, buffer times, the retain flags, the extra
 * benefit total flag and the terms URL are not gated and pass through unchanged. Insurance types
 * come back as enum values converted by the model.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config

import javax.inject.Inject
import com.google.gson.Gson
import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig

internal class DefaultAssuredAndAssuredMaxConfig @Inject constructor(private val remoteConfig: TrainSdkRemoteConfig) :
    AssuredAndAssuredMaxConfig {

    // Falls back to an all-default model when the remote config can't be parsed into one
    private val config by lazy {
        // Because of lazy, remote config is read and parsed once per instance, on the first
        // property access, and later changes in remote config are not seen by this object.
        val jsonString = remoteConfig.getJSONObject(ASSURED_AND_ASSURED_MAX_REMOTE_CONFIG).toString()
        Gson().fromJson(
            jsonString,
            AssuredAndAssuredMaxConfigModel::class.java,
        ) ?: AssuredAndAssuredMaxConfigModel()
    }

    val defaultMock = AssuredAndAssuredMaxConfigModel(
        retainSelectionForAssured = true,
        retainSelectionForAssuredMax = true,
        isAssuredEnabled = true,
        isAssuredMaxEnabled = true,
        shouldShowHighlightLabel = true,
        shouldShowExtraBenefitTotal = true,
        insuranceTypeForAssured = AssuredAndAssuredMaxInsuranceTypeEnum.ASSURED.value,
        insurancePlanNameForAssured = "Assured-P2",
        insuranceTypeForAssuredMax = AssuredAndAssuredMaxInsuranceTypeEnum.ASSURED_MAX.value,
        insurancePlanNameForAssuredMax = "AssuredMax-P1",
        highlightText = "3",
        isSrpBannerForAssuredEnabled = true,
        isOnPageCardEnabled = true,
        isPopUpForWaitlistEnabled = true,
        contentVariant = "Cancel Anytime",
        isQuickTipForWaitlistEnabled = true,
        isPopUpWithoutAnySelectionEnabled = true,
        assuredPopUpNoBufferTime = 0,
        isStickyNudgeEnabled = true,
        assuredStickyNudgeDismissBufferTime = 24,
        tncUrl = "https://mock-tnc.url/page=TRAIN_ASSURED_MAX",
    )

    /**
     * Gated by the master switch: if the model has isAssuredEnabled true and isFeatureEnabled
     * false, this returns false.
     */
    override val isAssuredEnabled: Boolean
        get() = config.isAssuredEnabled && config.isFeatureEnabled

    override val isAssuredMaxEnabled: Boolean
        get() = config.isAssuredMaxEnabled && config.isFeatureEnabled

    override fun showHighlightLabel(): Boolean {
        return config.shouldShowHighlightLabel && config.isFeatureEnabled
    }

    override val isFeatureEnabled: Boolean
        get() = config.isFeatureEnabled

    /**
     * Converts through the model instead of reading the raw string, so callers get an enum
     * constant.
     */
    override val insuranceTypeForAssured: AssuredAndAssuredMaxInsuranceTypeEnum get() =
        config.getInsuranceTypeForAssured()

    override val insurancePlanNameForAssured: String get() {
        return config.insurancePlanNameForAssured
    }

    override val insuranceTypeForAssuredMax: AssuredAndAssuredMaxInsuranceTypeEnum get() =
        config.getInsuranceTypeForAssuredMax()

    override val insurancePlanNameForAssuredMax: String get() {
        return config.insurancePlanNameForAssuredMax
    }

    /**
     * Unlike most flags here, the retain flags are not ANDed with isFeatureEnabled, so they can be
     * true while the feature is off.
     */
    override fun retainAssuredSelectionFromBookingReview(): Boolean {
        return config.retainSelectionForAssured
    }

    override fun retainAssuredMaxSelectionFromBookingReview(): Boolean {
        return config.retainSelectionForAssuredMax
    }

    override fun showExtraBenefitTotal(): Boolean {
        return config.shouldShowExtraBenefitTotal
    }

    override val highlightText: String get() {
        return config.highlightText
    }

    override val isSrpBannerForAssuredEnabled: Boolean
        get() = config.isSrpBannerForAssuredEnabled && config.isFeatureEnabled

    override val isOnPageCardEnabled: Boolean
        get() = config.isOnPageCardEnabled && config.isFeatureEnabled

    override val isPopUpForWaitlistEnabled: Boolean
        get() = config.isPopUpForWaitlistEnabled && config.isFeatureEnabled

    override val contentVariant: String get() {
        return config.contentVariant
    }

    override val isQuickTipForWaitListEnabled: Boolean
        get() = config.isQuickTipForWaitlistEnabled && config.isFeatureEnabled

    override val isPopUpWithoutAnySelectionEnabled: Boolean
        get() = config.isPopUpWithoutAnySelectionEnabled && config.isFeatureEnabled

    /**
     * Returned exactly as stored in the model, with no unit conversion or clamping.
     */
    override val assuredPopUpNoBufferTime: Int get() {
        return config.assuredPopUpNoBufferTime
    }

    override val isStickyNudgeEnabled: Boolean
        get() = config.isStickyNudgeEnabled && config.isFeatureEnabled

    override val assuredStickyNudgeDismissBufferTime: Int get() {
        return config.assuredStickyNudgeDismissBufferTime
    }

    /**
     * Reads isPopUpWithNoSelectedEnabled, which is a separate model field from the one behind
     * isPopUpWithoutAnySelectionEnabled, so the two flags can differ.
     */
    override val isPopUpWithNoSelectedEnabled: Boolean
        get() = config.isPopUpWithNoSelectedEnabled && config.isFeatureEnabled

    override val tncUrl: String
        get() = config.tncUrl

    companion object {

        /**
         * Key of the remote config JSON object that is parsed into the model.
         */
        private const val ASSURED_AND_ASSURED_MAX_REMOTE_CONFIG = "trainSdkAssuredAndAssuredMaxConfig"
    }
}
