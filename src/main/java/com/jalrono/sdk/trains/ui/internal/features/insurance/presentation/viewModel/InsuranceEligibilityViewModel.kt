/*
 * Activity-scoped view model the insurance cards share for the insurance configs. The four configs
 * are set after creation through InsuranceEligibilityViewModel_MembersInjector.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import androidx.lifecycle.ViewModel
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.FreeCancellationConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceConfig
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config.TravelGuaranteeConfig
import javax.inject.Inject

internal class InsuranceEligibilityViewModel : ViewModel() {

    @Inject
    lateinit var insuranceConfig: InsuranceConfig

    @Inject
    lateinit var travelGuaranteeConfig: TravelGuaranteeConfig

    @Inject
    lateinit var freeCancellationConfig: FreeCancellationConfig

    @Inject
    lateinit var assuredAndAssuredMaxConfig: AssuredAndAssuredMaxConfig
}
