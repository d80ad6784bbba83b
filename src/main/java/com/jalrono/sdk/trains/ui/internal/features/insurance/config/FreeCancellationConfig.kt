package com.jalrono.sdk.trains.ui.internal.features.insurance.config

/** Remote settings of free cancellation (FCF). */
internal interface FreeCancellationConfig {
    val isEnabled: Boolean
    fun isFcfMaxEnabled(): Boolean
    val fcfPlanDetails: FcfPlanDetails
    fun getFcfMaxPlanDetails(): FcfPlanDetails
    fun getFcfContentVariant(): String
    fun getFcfContentType(): String
    fun isQuickTipForWaitListEnabled(): Boolean
    fun retainFcfSelectionFromBookingReview(): Boolean
    fun retainFcfMaxSelectionFromBookingReview(): Boolean
    fun isDiscountOnFcfEnabled(): Boolean
    val discountVariant: DiscountVariant
    fun showInfoIconOnStickyNudge(): Boolean
    /** Hours before the pop-up shows again after the user said No on the card. */
    val fcfPopUpNoBufferTime: Int
    /** Hours before the sticky nudge shows again after the user closed it. */
    val fcfStickyNudgeDismissBufferTime: Int
}

/** One FCF plan: the plan name sent to the content API and its plan type. */
internal data class FcfPlanDetails(val planName: String = "", val planType: String = "")
