/*
 * Holds the feature settings for the Assured and Assured Max options, with a default for every
 * field so that a partial or empty config still builds. The two insurance-type strings are private
 * and are read only through getters that turn them into enum constants. When the text is null or
 * matches no constant, each getter falls back to a fixed constant.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
internal data class AssuredAndAssuredMaxConfigModel(
    val isFeatureEnabled: Boolean = false,
    val isAssuredEnabled: Boolean = false,
    val isAssuredMaxEnabled: Boolean = false,
    val isOnPageCardEnabled: Boolean = false,
    val isPopUpWithoutAnySelectionEnabled: Boolean = false,
    val isPopUpWithNoSelectedEnabled: Boolean = false,
    private val insuranceTypeForAssured: String? = "ASSURED",
    val insurancePlanNameForAssured: String = "Assured-P2",
    private val insuranceTypeForAssuredMax: String? = "ASSUREDMAX",
    val insurancePlanNameForAssuredMax: String = "AssuredMax-P1",
    val contentVariant: String = "3",
    val isStickyNudgeEnabled: Boolean = false,
    val isSrpBannerForAssuredEnabled:Boolean = false,
    val shouldShowHighlightLabel: Boolean = false,
    val highlightText: String = "Cancel Anytime",
    val shouldShowExtraBenefitTotal: Boolean = false,
    val isQuickTipForWaitlistEnabled: Boolean = false,
    val assuredPopUpNoBufferTime: Int = 24,
    val isPopUpForWaitlistEnabled: Boolean = false,
    val assuredStickyNudgeDismissBufferTime: Int = 0,
    val tncUrl: String = "/pwa/initialpage?page=TRAIN_ASSURED_MAX",
    val retainSelectionForAssured: Boolean = false,
    val retainSelectionForAssuredMax: Boolean = false
) {
    /**
     * Matching ignores case, so "assured" uppercases to "ASSURED", while null or unknown text
     * yields ASSURED.
     */
    fun getInsuranceTypeForAssured() = insuranceTypeForAssured
        ?.takeIf { s -> AssuredAndAssuredMaxInsuranceTypeEnum.values()
            .any { it.name == s.uppercase() } }
        ?.let { AssuredAndAssuredMaxInsuranceTypeEnum.valueOf(it.uppercase()) }
        ?: AssuredAndAssuredMaxInsuranceTypeEnum.ASSURED

    /**
     * Uses the same lookup as above, but null or unmatched text falls back to ASSURED_MAX.
     */
    fun getInsuranceTypeForAssuredMax() = insuranceTypeForAssuredMax
        ?.takeIf { s -> AssuredAndAssuredMaxInsuranceTypeEnum.values()
            .any { it.name == s.uppercase() } }
        ?.let { AssuredAndAssuredMaxInsuranceTypeEnum.valueOf(it.uppercase()) }
        ?: AssuredAndAssuredMaxInsuranceTypeEnum.ASSURED_MAX
}
