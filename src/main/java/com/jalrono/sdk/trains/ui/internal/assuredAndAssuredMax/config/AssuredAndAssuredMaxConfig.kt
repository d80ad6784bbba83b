/*
 * Exposes read-only settings for the Assured and Assured Max offers: on/off flags for screen
 * elements, buffer times, display text, insurance plan names and types, and a terms link.
 * Implementations supply every value, and the interface holds no state or call order.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config

internal interface AssuredAndAssuredMaxConfig {

    val isFeatureEnabled: Boolean

    val isOnPageCardEnabled: Boolean

    val isSrpBannerForAssuredEnabled: Boolean

    val isPopUpForWaitlistEnabled: Boolean

    val isAssuredEnabled: Boolean

    val isPopUpWithNoSelectedEnabled: Boolean

    val isAssuredMaxEnabled: Boolean

    /**
     * Declared as a function rather than a property, so an implementation may compute the answer
     * on each call.
     */
    fun retainAssuredSelectionFromBookingReview(): Boolean

    fun retainAssuredMaxSelectionFromBookingReview(): Boolean

    val isPopUpWithoutAnySelectionEnabled: Boolean

    val isStickyNudgeEnabled: Boolean

    val assuredStickyNudgeDismissBufferTime: Int

    val assuredPopUpNoBufferTime: Int

    val contentVariant: String

    val highlightText: String

    fun showHighlightLabel(): Boolean

    fun showExtraBenefitTotal(): Boolean

    val insurancePlanNameForAssured: String

    /**
     * Each offer pairs its plan name with its own insurance type.
     */
    val insuranceTypeForAssured: AssuredAndAssuredMaxInsuranceTypeEnum

    val insurancePlanNameForAssuredMax: String

    val insuranceTypeForAssuredMax: AssuredAndAssuredMaxInsuranceTypeEnum

    val isQuickTipForWaitListEnabled: Boolean

    val tncUrl: String
}
