/*
 * Handles a user leaving Travel Guarantee or FCF unchosen on the insurance page. It either shows
 * an urgency popup or records the no-selection directly. It works only on a Success state, and the
 * insurance state manager decides whether the popup is due. When the popup is due, an analytics
 * event goes out first. Then the matching model is looked up in the loaded list, and if it carries
 * urgency nudge data, a ShowUrgencyRationaleForNoSelection side effect is posted and two popup
 * timestamps are saved to that product's shared preferences. When the popup is not due, the card
 * moves to its NoSelected state through the view model, with OnPageCard as the source.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.ui.analytics.event.SdkInsuranceDialogShown
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceEventsSdk
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceUrgencyNudgeNoSelectedUiVariant
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import org.orbitmvi.orbit.syntax.Syntax

/**
 * Runs inside an Orbit intent, so state reads the container's current state and postSideEffect
 * reaches the subscriber. Any state other than Success makes the whole call a no-op, and insurance
 * types other than the two handled here also do nothing.
 */
internal suspend fun Syntax<InsuranceState, InsuranceSideEffectsToTheSubscriber>.showUrgencyNudgeOnNoSelection(
    insuranceType: SelectedInsuranceType,
    model: InsuranceViewModel,
    variant: InsuranceUrgencyNudgeNoSelectedUiVariant,
) {
    (state as? InsuranceState.Success)?.let { currentState ->
        when (insuranceType) {
            SelectedInsuranceType.TRAVEL_GUARANTEE -> {
                // The gate receives the incoming type. When it returns false, no event, popup or
                // timestamp is produced, and the else branch applies NoSelected instead.
                if (model.insuranceStateManager.shouldShowFcfUrgencyPopUpOnNoSelection(insuranceType)) {
                    // The dialog-shown event is sent before the model lookup, so it is logged even
                    // when the list has no TravelGuarantee entry or that entry has no nudge UI
                    // model and no popup is posted.
                    model.sendInsuranceRelatedEvent(
                        InsuranceEventsSdk.InsuranceDialogShown(
                            popup = SdkInsuranceDialogShown.Type.PopUp_For_No_Prompt,
                            planName = model.travelGuaranteeConfig.tgPlanName,
                            personalisedType = model.insuranceUrgencyNudgeHelper
                                .getTgModelPersonalizedType(currentState.listOfInsurance),

                            ),
                        insuranceType = SelectedInsuranceType.TRAVEL_GUARANTEE,
                    )

                    // return@let leaves the outer let, so a list without a TravelGuarantee entry
                    // ends the whole function right after the event.
                    val tgModel = currentState.listOfInsurance.filterIsInstance<InsuranceModel.TravelGuarantee>()
                        .firstOrNull() ?: return@let
                    tgModel.metaDetails?.let { metaDetails ->
                        if (metaDetails.insuranceUrgencyNudgesUiModel != null) {
                            // The rationale UI model is built from the variant, the type and the
                            // found TravelGuarantee model, so the popup content follows that
                            // entry's data.
                            postSideEffect(
                                InsuranceSideEffectsToTheSubscriber.ShowUrgencyRationaleForNoSelection(
                                    insuranceType = insuranceType,
                                    variant = variant,
                                    urgencyRationaleForNoSelectionUiModel = model.insuranceUrgencyNudgeHelper
                                        .getUrgencyRationaleForNoSelectionUiModel(variant, insuranceType, tgModel),
                                ),
                            )

                            // Both timestamps are written only after the side effect is posted and
                            // only when nudge data exists. Each one reads the clock separately, so
                            // the two stored values can differ by a few milliseconds.
                            model.tgSharedPreference.setTgUrgencyPopUpForNoSelectedTime(
                                System.currentTimeMillis(),
                            )
                            model.tgSharedPreference.setTgPopUpNoSelectTime(
                                System.currentTimeMillis(),
                            )
                        }
                    }
                } else {
                    // No popup is due, so the card goes straight to NoSelected with OnPageCard as
                    // the source.
                    model.handleInsuranceStateChange(
                        insuranceType = SelectedInsuranceType.TRAVEL_GUARANTEE,
                        newState = GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.NoSelected,
                        source = InsuranceSource.OnPageCard,
                    )
                }
            }

            SelectedInsuranceType.FCF -> {
                if (model.insuranceStateManager.shouldShowFcfUrgencyPopUpOnNoSelection(insuranceType)) {
                    // isDiscountedStripShown gets the fcfData of the first Fcf entry, or null when
                    // the list has none.
                    model.sendInsuranceRelatedEvent(
                        InsuranceEventsSdk.FcfPopUpShownEvent(
                            planName = model.freeCancellationConfig.fcfPlanDetails.planName,
                            isWaitlistPopUp = model.isWaitlisted(),
                            isFcfDiscountedStripShown = model.isFcfDiscountedStripShown(
                                (
                                    currentState.listOfInsurance.firstOrNull { it is InsuranceModel.Fcf }
                                    as? InsuranceModel.Fcf
                                    )?.fcfData,
                            ),
                            personalisedType = model.insuranceUrgencyNudgeHelper
                                .getFcfModelPersonalizedType(currentState.listOfInsurance),
                        ),
                        SelectedInsuranceType.FCF,
                    )

                    // This is the same exit as in the TravelGuarantee branch: a list without an
                    // Fcf entry ends the function after the event.
                    val fcfModel = currentState.listOfInsurance
                        .filterIsInstance<InsuranceModel.Fcf>()
                        .firstOrNull() ?: return@let
                    fcfModel.metaDetails?.let { metaDetails ->
                        if (metaDetails.insuranceUrgencyNudgesUiModel != null) {
                            postSideEffect(
                                InsuranceSideEffectsToTheSubscriber.ShowUrgencyRationaleForNoSelection(
                                    insuranceType = insuranceType,
                                    variant = variant,
                                    urgencyRationaleForNoSelectionUiModel = model.insuranceUrgencyNudgeHelper
                                        .getUrgencyRationaleForNoSelectionUiModel(variant, insuranceType, fcfModel),
                                ),
                            )
                            // These are written to the FCF preferences and mirror the two
                            // TravelGuarantee timestamps, again only when nudge data was present.
                            model.freeCancellationSharedPreference.setFcUrgencyPopUpForNoSelectedTime(
                                System.currentTimeMillis(),
                            )
                            model.freeCancellationSharedPreference.setFcPopUpNoSelectTime(
                                System.currentTimeMillis(),
                            )
                        }
                    }
                } else {
                    // The FCF card moves to its NoSelected state without a popup.
                    model.handleInsuranceStateChange(
                        insuranceType = SelectedInsuranceType.FCF,
                        newState = GenericInsuranceOnPageCardState.FcfInsuranceState.NoSelected,
                        source = InsuranceSource.OnPageCard,
                    )
                }
            }

            else -> {}
        }
    }
}
