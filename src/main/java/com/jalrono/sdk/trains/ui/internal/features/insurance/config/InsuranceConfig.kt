package com.jalrono.sdk.trains.ui.internal.features.insurance.config

import com.jalrono.sdk.trains.ui.internal.features.insurance.utils.InsuranceEnum

/** Remote settings of the Flex insurance. */
internal interface InsuranceConfig {
    fun isEnabled(): Boolean
    val contentVariant: String
    val insurancePlanName: String
    val insuranceType: InsuranceEnum
    fun isQuickTipForWaitListEnabled(): Boolean
    fun retainSelectionFromBookingReview(): Boolean
    val dialogToShowOnProceedWithOnPageCardNoSelection: ProceedWithOnPageCardSelectionNo
    val dialogToShowOnProceedWithoutOnPageCardSelection: ProceedWithoutSelection
    /** Hours before the pop-up shows again after the user said No on the card. */
    val flexPopUpNoBufferTime: Int
    /** Hours before the sticky nudge shows again after the user closed it. */
    val flexStickyNudgeDismissBufferTime: Int
}
