/*
 * Declares the contract the insurance screens use for urgency nudges. It covers building the fetch
 * request from config, turning each returned entry into nudge data, and combining that data with
 * the current selection into an on-page card model. It also builds the no-selection rationale for
 * FCF or Travel Guarantee. Flags decide whether a nudge and its card animation appear for an
 * insurance type, and the personalized-type lookups read a tag from the first matching model in a
 * list.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.insuranceUrgencyNudge

import com.jalrono.sdk.trains.api.core.api.service.insurance.insuranceUrgencyNudge.InsuranceUrgencyNudgesRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceUrgencyNudgesResult
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceUrgencyNudgeData
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceUrgencyNudgeNoSelectedUiVariant
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.InsuranceUrgencyNudgesUiModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.InsuranceUrgencyRationaleForNoSelectedUiModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceModel

internal interface InsuranceUrgencyNudgeHelper {

    /**
     * Returns null when nudges are off for the type or no nudge data is given.
     */
    fun getDataForInsuranceUrgencyNudge(
        insuranceType: SelectedInsuranceType,
        insuranceUrgencyNudgeData: InsuranceUrgencyNudgeData?
    ): InsuranceUrgencyNudgesUiModel?

    fun shouldShowUrgencyNudge(insuranceType: SelectedInsuranceType): Boolean

    fun shouldShowShakingAnimationForOnPageCard(insuranceType: SelectedInsuranceType): Boolean
    fun getFcfModelPersonalizedType(listOfInsurance: List<InsuranceModel>):String?

    fun getUrgencyRationaleForNoSelectionUiModel(
        variant: InsuranceUrgencyNudgeNoSelectedUiVariant,
        insuranceType: SelectedInsuranceType,
        insuranceModel: InsuranceModel,
    ): InsuranceUrgencyRationaleForNoSelectedUiModel?

    fun getInsuranceUrgencyNudgesRequest(): InsuranceUrgencyNudgesRequest?
    fun getInsuranceNudgeData(nudgesData: InsuranceUrgencyNudgesResult.NudgesData): InsuranceUrgencyNudgeData?
    fun getTgModelPersonalizedType(listOfInsurance: List<InsuranceModel>): String?
}
