/*
 * Turns remote-config settings and server nudge data into the urgency nudges shown on insurance
 * cards. The config decides whether the feature is on and which variants to request:
 * getInsuranceUrgencyNudgesRequest builds the request from it, and getInsuranceNudgeData checks
 * each response entry and turns it into InsuranceUrgencyNudgeData. getDataForInsuranceUrgencyNudge
 * then combines that data with the live selection from InsuranceStateManager into the on-page card
 * model. When an insurance is left unselected, getUrgencyRationaleForNoSelectionUiModel builds the
 * pop-up model from the FCF or Travel Guarantee content already held in InsuranceModel. The class
 * holds no mutable state of its own, so each answer is recomputed from the config and the state
 * manager on every call.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.insuranceUrgencyNudge

import com.jalrono.sdk.trains.api.core.api.service.insurance.insuranceUrgencyNudge.InsuranceUrgencyNudgesRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceUrgencyNudgesResult
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceUrgencyNudgeData
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceUrgencyNudgeForNoSelectedVariant
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceUrgencyNudgeNoSelectedUiVariant
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceUrgencyNudgeOnPageCardVariant
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceUrgencyNudgeRemoteConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.InsuranceUrgencyNudgeState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.InsuranceUrgencyNudgesUiModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.InsuranceUrgencyRationaleForNoSelectedUiModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceModel

/**
 * Both collaborators are injected. The state manager is read at call time, so each result reflects
 * the selection as it stands when the method runs.
 */
internal class DefaultInsuranceUrgencyNudgeHelper(
    private val urgencyNudgeConfig: InsuranceUrgencyNudgeRemoteConfig,
    private val insuranceStateManager: InsuranceStateManager
) : InsuranceUrgencyNudgeHelper {

    companion object {
        private const val PREF_KEY_DISPLAY_COUNT = "urgency_nudge_display_count_"
        private const val PREF_KEY_LAST_SHOWN_TIME = "urgency_nudge_last_shown_time_"
        private const val TAG = "InsuranceUrgencyNudge"
    }

    /**
     * The CTA follows the current state. APPLIED shows the negative CTA text and NOT_APPLIED shows
     * the positive one. The result is null when the server sent no text for that side.
     */
    private fun getCtaTextForState(
        state: InsuranceUrgencyNudgeState,
        insuranceUrgencyNudgeData: InsuranceUrgencyNudgeData
    ): String {
        return when (state) {
            InsuranceUrgencyNudgeState.APPLIED -> insuranceUrgencyNudgeData.onPageNudgeNegativeCta
            InsuranceUrgencyNudgeState.NOT_APPLIED -> insuranceUrgencyNudgeData.onPageNudgePositiveCta
        }
    }

    /**
     * Returns a pop-up model only when every condition holds: the model is an Fcf with filled
     * data, that data carries nudge data, the variant is POP_UP, and the FCF content defines
     * no-selection content. Any missing piece, or any other variant, falls through to the final
     * null. Static texts come from the FCF content, while popUpText comes from the server nudge
     * data.
     */
    private fun getUrgencyRationaleForNoSelectionForFcf(
        variant: InsuranceUrgencyNudgeNoSelectedUiVariant,
        insuranceModel: InsuranceModel
    ): InsuranceUrgencyRationaleForNoSelectedUiModel? {
        // The safe cast makes a non-Fcf model yield null instead of throwing.
        val fcfFilledModel = (insuranceModel as? InsuranceModel.Fcf)?.fcfData
        fcfFilledModel?.let { fcfFilled ->
            fcfFilled.insuranceUrgencyNudgeData ?.let { insuranceUrgencyNudgeData ->
                when (variant) {
                    InsuranceUrgencyNudgeNoSelectedUiVariant.POP_UP -> {
                        fcfFilled.fcfContentFilled.content.insuranceUrgencyNudgeOnNoSelectedContent?.let { fcfContent ->
                            return InsuranceUrgencyRationaleForNoSelectedUiModel.PopUp(
                                iconUrl = fcfContent.iconUrl,
                                header = fcfContent.header,
                                description = insuranceUrgencyNudgeData.popUpText,
                                positiveCtaText = fcfContent.positiveCtaText,
                                negativeCtaText = fcfContent.negativeCtaText,
                                negativeApproxRefundText = fcfContent.negativeApproxRefundText,
                                positiveApproxRefundText = fcfContent.positiveApproxRefundText,
                                infoRedirectionUrl = fcfContent.infoIconRedirectionUrl,
                                listOfCancellationInfoBenefits = fcfContent.listOfCancellationInfoLosses,
                            )
                        }
                    }
                    else -> {}
                }
            }
        }

        return null
    }

    /**
     * Works like the FCF builder, but it takes a model that is already a TravelGuarantee and uses
     * early returns. The pop-up content comes from tgPopUpContentV3, and the tooltip points are
     * reduced to their text fields.
     */
    private fun getUrgencyRationaleForNoSelectionForTg(
        variant: InsuranceUrgencyNudgeNoSelectedUiVariant,
        tgInsuranceModel: InsuranceModel.TravelGuarantee
    ): InsuranceUrgencyRationaleForNoSelectedUiModel? {
        val filledTgData = tgInsuranceModel.tgData ?: return null
        val tgNudgeData = filledTgData.insuranceUrgencyNudgeData ?: return null
        when (variant) {
            InsuranceUrgencyNudgeNoSelectedUiVariant.POP_UP -> {
                filledTgData.tgContentFilled.content.tgPopUpContentV3?.let { filledContent ->
                    return InsuranceUrgencyRationaleForNoSelectedUiModel.TgPopUp(
                        iconUrl = filledContent.quickTipIconUrl,
                        header = filledContent.headerLabel,
                        description = tgNudgeData.popUpText,
                        positiveCtaText = filledContent.positiveCTA,
                        negativeCtaText = filledContent.negativeCTA,
                        negativeApproxRefundText = filledContent.approxRefundTextWithoutTG,
                        positiveApproxRefundText = filledContent.approxRefundTextWithTG,
                        tgIconLottieUrl = filledContent.lottieUrl,
                        tgIconBgImageUrl = filledContent.lottieBgImageUrl,
                        fallbackLogoImage = filledContent.lottieBgImageUrl,
                        listOfWithoutTgWarnings = filledContent.toolTipPointsWithoutTg.map { it.text },
                        listOfWithTgBenefits = filledContent.toolTipPointsWithTg.map { it.text },
                    )
                }
            }
            else -> {}
        }
        return null
    }

    /**
     * Returns null when the config disables nudges for this type or no nudge data was passed.
     * Otherwise it reads the selection map, where only an explicit true counts as applied and a
     * missing key means not applied. Example: for FCF with the map {FCF_MAX=true}, the state is
     * APPLIED and the CTA is onPageNudgeNegativeCta.
     */
    override fun getDataForInsuranceUrgencyNudge(
        insuranceType: SelectedInsuranceType,
        insuranceUrgencyNudgeData: InsuranceUrgencyNudgeData?
    ): InsuranceUrgencyNudgesUiModel? {
        if (shouldShowUrgencyNudge(insuranceType) && insuranceUrgencyNudgeData != null) {
            // Reads a one-time snapshot of the state's current value, so later selection changes
            // are not reflected until this method is called again.
            val insuranceState = insuranceStateManager.getInsuranceState().value
            // FCF counts as applied when either FCF or FCF_MAX is selected
            val onPageStateOfNudge = when (insuranceType) {
                SelectedInsuranceType.FCF -> {
                    if (insuranceState[SelectedInsuranceType.FCF] == true ||
                        insuranceState[SelectedInsuranceType.FCF_MAX] == true
                    ) {
                        InsuranceUrgencyNudgeState.APPLIED
                    } else {
                        InsuranceUrgencyNudgeState.NOT_APPLIED
                    }
                }
                else -> {
                    if (insuranceState[insuranceType] == true) {
                        InsuranceUrgencyNudgeState.APPLIED
                    } else {
                        InsuranceUrgencyNudgeState.NOT_APPLIED
                    }
                }
            }
            // onPageStateOfNudge is passed by position between named arguments, so it must stay in
            // its parameter's slot. The no-selection variant is looked up in the config for this
            // insurance type.
            return InsuranceUrgencyNudgesUiModel(
                iconUrl = "https://images.example/image/upload/trains/trains/6a964063712270927df2d6780c13eeb2-wbure.png",
                description = insuranceUrgencyNudgeData.onPageCardText,
                popUpDescription = insuranceUrgencyNudgeData.popUpText,
                ctaText = getCtaTextForState(
                    onPageStateOfNudge,
                    insuranceUrgencyNudgeData
                ),
                onPageStateOfNudge,
                uiVariantOfNoSelectedNudge = urgencyNudgeConfig.getUiVariantOfInsuranceUrgencyNudgeNoSelected(
                    insuranceType
                )
            )
        } else {
            return null
        }
    }

    /**
     * Returns personalizedType from the first Fcf model in the list. It is null when there is no
     * such model or any step of the data chain is null.
     */
    override fun getFcfModelPersonalizedType(listOfInsurance: List<InsuranceModel>): String? {
        val fcfModel =
            listOfInsurance.find { insuranceModel -> insuranceModel is InsuranceModel.Fcf }
        return (fcfModel as? InsuranceModel.Fcf)?.fcfData?.insuranceUrgencyNudgeData?.personalizedType
    }
    /**
     * Same lookup for the first TravelGuarantee model, with the same null result when the model or
     * any step of its data chain is missing.
     */
    override fun getTgModelPersonalizedType(listOfInsurance: List<InsuranceModel>): String? {
        val fcfModel =
            listOfInsurance.find { insuranceModel -> insuranceModel is InsuranceModel.TravelGuarantee }
        return (fcfModel as? InsuranceModel.TravelGuarantee)?.tgData?.insuranceUrgencyNudgeData?.personalizedType
    }

    /**
     * Dispatches by insurance type. FCF leaves the cast to the FCF builder, while TRAVEL_GUARANTEE
     * casts here and yields null on a mismatch. Every other type, including FCF_MAX, gets no
     * rationale.
     */
    override fun getUrgencyRationaleForNoSelectionUiModel(
        variant: InsuranceUrgencyNudgeNoSelectedUiVariant,
        insuranceType: SelectedInsuranceType,
        insuranceModel: InsuranceModel
    ): InsuranceUrgencyRationaleForNoSelectedUiModel? {
        return when(insuranceType){
            SelectedInsuranceType.FCF ->{
                getUrgencyRationaleForNoSelectionForFcf(variant,insuranceModel)
            }
            SelectedInsuranceType.TRAVEL_GUARANTEE -> {
                (insuranceModel as? InsuranceModel.TravelGuarantee)?.let {
                    getUrgencyRationaleForNoSelectionForTg(variant, it)
                }
            }
            else -> null
        }
    }

    /**
     * Builds a request only when the feature flag is on and the config lists at least one
     * insurance; otherwise it returns null.
     */
    override fun getInsuranceUrgencyNudgesRequest(): InsuranceUrgencyNudgesRequest? {
        return urgencyNudgeConfig.takeIf { urgencyNudgeConfig.isFeatureEnabled && urgencyNudgeConfig.listOfInsuranceUrgencyNudgeInfo.isNotEmpty() }
            ?.let {
                InsuranceUrgencyNudgesRequest(
                    listOfInsuranceNudgeRequirementInfo = urgencyNudgeConfig.listOfInsuranceUrgencyNudgeInfo.map {
                        InsuranceUrgencyNudgesRequest.InsuranceNudgeRequirementInfo(
                            insuranceType = it.insuranceType,
                            onPageCardVariant = it.variantOfInsuranceUrgencyNudgeForOnPageCard
                                ?: InsuranceUrgencyNudgeOnPageCardVariant.NONE.value,
                            popUpVariant = it.variantOfInsuranceUrgencyNudgeForNoSelected
                                ?: InsuranceUrgencyNudgeForNoSelectedVariant.NONE.value
                        )
                    }
                )
            }
    }

    /**
     * Accepts an entry only when both onPageCardText and popUpText are non-null, and that takeIf
     * check is what backs the two !! assertions. The CTAs and personalizedType may stay null.
     */
    override fun getInsuranceNudgeData(nudgesData: InsuranceUrgencyNudgesResult.NudgesData): InsuranceUrgencyNudgeData? {
        return nudgesData.onPageCardText.takeIf { nudgesData.onPageCardText != null && nudgesData.popUpText != null }
            ?.let {
                InsuranceUrgencyNudgeData(
                    onPageCardText = nudgesData.onPageCardText!!,
                    popUpText = nudgesData.popUpText!!,
                    personalizedType = nudgesData.personalizedType,
                    onPageNudgePositiveCta = nudgesData.onPageNudgePositiveCta,
                    onPageNudgeNegativeCta = nudgesData.onPageNudgeNegativeCta,
                )
            }

    }

    /**
     * Pure delegation to the remote config's per-type switch, which also gates
     * getDataForInsuranceUrgencyNudge.
     */
    override fun shouldShowUrgencyNudge(insuranceType: SelectedInsuranceType): Boolean {
        return urgencyNudgeConfig.isFeatureEnabledForInsuranceType(insuranceType)
    }

    /**
     * Delegates to the config's per-type animation flag, which is independent of whether the nudge
     * itself is enabled.
     */
    override fun shouldShowShakingAnimationForOnPageCard(insuranceType: SelectedInsuranceType): Boolean {
        return urgencyNudgeConfig.shouldShowShakingAnimationForOnPageCard(insuranceType)
    }

}
