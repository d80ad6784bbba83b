/*
 * Defines the closed set of one-off events passed to a subscriber of the insurance presentation
 * layer. Each event is a SideEffect that carries only the data needed to act on it: attaching or
 * removing insurance fragments and nudges, showing pop-ups, toasts and terms, recording Twid and
 * personalisation state, proceeding to prebook, or sending analytics. The class is sealed, so a
 * `when` over it can be exhaustive, and adding a case forces every such handler to deal with it.
 * Payload-free events are data objects, and the data classes compare by their field values.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.TwidOnFcfEligibilityResult
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.TwidPointsOnFcf
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.core.platform.SideEffect
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceEventsSdk
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceUrgencyNudgeNoSelectedUiVariant
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.InsuranceUrgencyRationaleForNoSelectedUiModel

internal sealed class InsuranceSideEffectsToTheSubscriber : SideEffect {

    data class AttachInsuranceFragments(
        val listOfInsurance: List<InsuranceModel>
    ) : InsuranceSideEffectsToTheSubscriber()

    data object RemoveStickyNudge : InsuranceSideEffectsToTheSubscriber()

    data object RemoveInsuranceRationalePopUp : InsuranceSideEffectsToTheSubscriber()

    /**
     * `data` defaults to null, so this event can be built from just the nudge type and the
     * insurance list.
     */
    data class ReAttachListenerForInsuranceStickyNudge(
        val stickyNudgeInsuranceType: SelectedInsuranceType,
        val data: InsuranceModel? = null,
        val listOfInsurance: List<InsuranceModel>,
    ) : InsuranceSideEffectsToTheSubscriber()

    /**
     * When the caller leaves out the assured state, the default builds a new
     * AssuredStateFromHomeSrpVariantB rather than using null, so a handler never has to null-check
     * it.
     */
    data class ProceedToPrebook(
        val isTgShownToUser: Boolean,
        val isAssuredSelectedFromHomeSrpVariantB: AssuredStateFromHomeSrpVariantB = AssuredStateFromHomeSrpVariantB()
    ) : InsuranceSideEffectsToTheSubscriber()

    data class SetIsFcfAutoOpted(
        val isFcfAutoOpted: Boolean
    ) : InsuranceSideEffectsToTheSubscriber()

    /**
     * The Twid points are always required, while the eligibility result is optional and defaults
     * to null.
     */
    data class TwidStateChanged(
        val twidPointsOnFcf: TwidPointsOnFcf,
        val twidOnFcfEligibilityResult: TwidOnFcfEligibilityResult? = null
    ) : InsuranceSideEffectsToTheSubscriber()

    /**
     * Both types are nullable and default to null, so `SetPersonalizedType()` with no arguments is
     * a valid event.
     */
    data class SetPersonalizedType(
        val personalisedType: String? = null,
        val tgPersonalisedType: String? = null
    ) : InsuranceSideEffectsToTheSubscriber()

    data class ShowTgFallbackInsurance(
        val insuranceModel: InsuranceModel
    ) : InsuranceSideEffectsToTheSubscriber()

    /**
     * The current card state travels with the type and model, so the handler gets all three in one
     * event.
     */
    data class ShowInsuranceRationalePopUp(
        val insuranceType: SelectedInsuranceType,
        val insuranceModel: InsuranceModel,
        val currentState: GenericInsuranceOnPageCardState,
        val isAssuredSelectedFromHomeSrpVariantB: AssuredStateFromHomeSrpVariantB = AssuredStateFromHomeSrpVariantB()
    ) : InsuranceSideEffectsToTheSubscriber()

    data object AttachListenerForFcfStrikethrough : InsuranceSideEffectsToTheSubscriber()

    data class ShowTheRequiredStickyNudge(
        val insuranceModel: InsuranceModel,
        val insuranceType: SelectedInsuranceType
    ) : InsuranceSideEffectsToTheSubscriber()

    /**
     * The UI model is nullable but has no default, so a caller must pass null explicitly when
     * there is no model.
     */
    data class ShowUrgencyRationaleForNoSelection(
        val insuranceType: SelectedInsuranceType,
        val variant: InsuranceUrgencyNudgeNoSelectedUiVariant,
        val urgencyRationaleForNoSelectionUiModel: InsuranceUrgencyRationaleForNoSelectedUiModel?
    ) : InsuranceSideEffectsToTheSubscriber()

    /**
     * Unlike TwidStateChanged, this event carries only the nullable eligibility result and no
     * points.
     */
    data class SetTwidEligiblityResult(
        val twidOnFcfEligibilityResult: TwidOnFcfEligibilityResult?
    ) : InsuranceSideEffectsToTheSubscriber()

    /* sending analytics related events */
    data class SendInsuranceRelatedEvents(
        val insuranceEventData: InsuranceEventsSdk,
        val insuranceType: SelectedInsuranceType
    ) : InsuranceSideEffectsToTheSubscriber()

    data class DeselectCouponOffer(
        val selectedInsuranceType: SelectedInsuranceType,
        val source: InsuranceSource
    ) : InsuranceSideEffectsToTheSubscriber()

    data class ShowToast(
        val message: String
    ) : InsuranceSideEffectsToTheSubscriber()

    /**
     * Both the previous and the new insurance type are carried, so the handler can describe the
     * switch.
     */
    data class ShowInsuranceSwitchToast(
        val fromInsurance: SelectedInsuranceType,
        val toInsurance: SelectedInsuranceType
    ) : InsuranceSideEffectsToTheSubscriber()

    data class OpenTnc(
        val insuranceType: SelectedInsuranceType,
        val tncUrl: String
    ) : InsuranceSideEffectsToTheSubscriber()
}
