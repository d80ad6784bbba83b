package com.jalrono.sdk.trains.ui.api

import android.app.Activity
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.features.insurance.utils.InsuranceEnum

/** What the host app does for the SDK: opening the terms of each insurance. */
interface TrainSdkCallback {
    fun openAssuredTnc(
        activity: Activity,
        redirectionUrl: String,
        insuranceType: SelectedInsuranceType,
        isMultipleInsuranceFlow: Boolean
    )

    fun openFlexTnc(activity: Activity, insuranceType: InsuranceEnum, isMultipleInsuranceFlow: Boolean)

    fun openTravelGuranteeTnc(activity: Activity, redirectionUrl: String, isMultipleInsuranceFlow: Boolean)

    fun openFcfTnc(activity: Activity, redirectionUrl: String)

    /** Whether the user ended with another insurance than the one first selected on the page. */
    fun setInsuranceSwitched(isInsuranceSwitched: Boolean)

    /** The personalised nudge type of travel guarantee on the page, or null when none. */
    fun setTgPersonalisedType(tgPersonalisedType: String?)
}
