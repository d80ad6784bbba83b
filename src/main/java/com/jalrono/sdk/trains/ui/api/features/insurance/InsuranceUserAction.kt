package com.jalrono.sdk.trains.ui.api.features.insurance

import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance

/**
 * One selection or deselection of an insurance, kept by InsuranceStateManager and posted to the
 * host app through TrainsSdkEventPublisher.
 */
data class InsuranceUserAction @JvmOverloads constructor(
    val isInsuranceOpted: Boolean,
    val insuranceSource: InsuranceSource,
    val selectedInsuranceType: SelectedInsuranceType,
    val isUserOverridden: Boolean = false,
    val lastUserAction: LastUserActionOnInsurance = LastUserActionOnInsurance.UNSELECTED,
    val isUpfrontSelectedAndPaymentDone: Boolean = false,
    val isApiCallNeeded: Boolean = false,
    val needToTrackAnalytics: Boolean = false
)
