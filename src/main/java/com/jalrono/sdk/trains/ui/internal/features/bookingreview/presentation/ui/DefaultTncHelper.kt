/*
 * Opens the terms-and-conditions screen for one insurance type by calling the host's
 * TrainSdkCallback. The type decides which callback method runs and which arguments it gets. No
 * state is kept, and the multiple-insurance flag reaches only the callbacks that accept it.
 */
package com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui

import javax.inject.Inject
import android.app.Activity
import com.jalrono.sdk.trains.ui.api.TrainSdkCallback
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.features.insurance.utils.InsuranceEnum

class DefaultTncHelper @Inject constructor(
    private val trainSdkCallback: TrainSdkCallback
) {
    /**
     * isMultipleInsuranceFlow defaults to false, so callers outside the multi-insurance flow can
     * leave it out. redirectionUrl is required even for types that ignore it.
     */
    fun handleOpenInsuranceTnc(
        activity: Activity,
        insuranceType: SelectedInsuranceType,
        redirectionUrl: String,
        isMultipleInsuranceFlow: Boolean = false
    ) {
        when (insuranceType) {
            SelectedInsuranceType.ASSURED -> {
                trainSdkCallback.openAssuredTnc(
                    activity,
                    redirectionUrl,
                    insuranceType = SelectedInsuranceType.ASSURED,
                    isMultipleInsuranceFlow = isMultipleInsuranceFlow,
                )
            }

            SelectedInsuranceType.ASSURED_MAX -> {
                trainSdkCallback.openAssuredTnc(
                    activity,
                    redirectionUrl,
                    insuranceType = SelectedInsuranceType.ASSURED_MAX,
                    isMultipleInsuranceFlow = isMultipleInsuranceFlow,
                )
            }

            // FLEX passes no redirectionUrl and maps to InsuranceEnum.FLEX rather than to the
            // selected type.
            SelectedInsuranceType.FLEX -> {
                trainSdkCallback.openFlexTnc(activity, insuranceType = InsuranceEnum.FLEX, isMultipleInsuranceFlow = isMultipleInsuranceFlow)
            }

            SelectedInsuranceType.TRAVEL_GUARANTEE -> {
                trainSdkCallback.openTravelGuranteeTnc(
                    activity,
                    redirectionUrl,
                    isMultipleInsuranceFlow
                )
            }

            SelectedInsuranceType.FCF -> {
                trainSdkCallback.openFcfTnc(activity, redirectionUrl)
            }

            // FCF_MAX makes the same call as FCF, and neither passes the type or the
            // multiple-insurance flag.
            SelectedInsuranceType.FCF_MAX -> {
                trainSdkCallback.openFcfTnc(activity, redirectionUrl)
            }

            // Neither value opens anything.
            SelectedInsuranceType.MULTIPLE_INSURANCE_SELECTED, SelectedInsuranceType.UNKNOWN -> {}
        }

    }
}
