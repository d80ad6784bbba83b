/*
 * Declares the sealed set of intent values, each a UserIntent, that a consumer receives and
 * branches on. Data classes carry the arguments an event needs, and data objects stand for events
 * that have no arguments. Because the hierarchy is sealed, every exhaustive `when` over it must
 * gain a branch whenever a subtype is added here.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityRequest
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.BookingReviewLaunchArguments
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.StickyNudgeAction
import com.jalrono.sdk.trains.ui.internal.core.platform.UserIntent
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceUrgencyNudgeNoSelectedUiVariant
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.InsuranceUrgencyNudgeState

internal sealed class InsuranceIntentsByUser : UserIntent {
    data class LoadInsurances(
        val insuranceEligibilityRequest: InsuranceEligibilityRequest,
        val isTravelGuaranteeFlowFromSrp: Boolean,
        val bookingReviewLaunchArguments: BookingReviewLaunchArguments
    ) : InsuranceIntentsByUser()

    data class InsuranceStateChanged(
        val insuranceType: SelectedInsuranceType,
        val newState: GenericInsuranceOnPageCardState,
        val source: InsuranceSource
    ) : InsuranceIntentsByUser()

    /**
     * isWaitlistPopUp defaults to false, so callers that leave it out get the non-waitlist case.
     * It still takes part in equals and hashCode, so two intents that differ only in this flag are
     * not equal.
     */
    data class InsuranceActionTakenFromRationalePopUp(
        val insuranceType: SelectedInsuranceType,
        val insuranceSource: InsuranceSource,
        val isInsuranceSelected: Boolean,
        val isWaitlistPopUp: Boolean = false
    ) : InsuranceIntentsByUser()

    /**
     * Each data object is a single shared instance. Equality is by identity, and toString prints
     * the bare name.
     */
    data object ShowInsuranceRationalePopUpsIfNeeded : InsuranceIntentsByUser()
    data object FcfOnPageCardNoSelected : InsuranceIntentsByUser()
    data object FcfOnPageCardIsNowVisible : InsuranceIntentsByUser()
    data object CouponOfferSelected : InsuranceIntentsByUser()
    data object CouponOfferDeSelected : InsuranceIntentsByUser()
    data object TgOnPageCardNoSelected : InsuranceIntentsByUser()
    data object TgPrebookError : InsuranceIntentsByUser()
    /**
     * The URL is kept as given, a plain String with no checks at this point.
     */
    data class TncClicked(val insuranceType: SelectedInsuranceType, val tncUrl: String) : InsuranceIntentsByUser()

    /**
     * stickyNudgeAction is the first parameter and has a default. A caller who wants to omit it
     * must pass the later arguments by name, for example
     * StickyNudgeMerged(stickyNudgeInsuranceType = t, stickyNudgePressed = true).
     */
    data class StickyNudgeMerged(
        val stickyNudgeAction: StickyNudgeAction? = null,
        val stickyNudgeInsuranceType: SelectedInsuranceType,
        val stickyNudgePressed: Boolean
    ) : InsuranceIntentsByUser()

    data class InsuranceStickyNudgeDismissed(
        val insuranceType: SelectedInsuranceType
    ) : InsuranceIntentsByUser()

    /**
     * Unlike StickyNudgeMerged, the action here is non-nullable, so this intent can only be built
     * once an action is known.
     */
    data class InsuranceSelectedFromStickyNudge(
        val insuranceType: SelectedInsuranceType,
        val stickyNudgeAction: StickyNudgeAction
    ) : InsuranceIntentsByUser()

    data class HandleShowingUrgencyNudgeOnNoSelection(
        val insuranceType: SelectedInsuranceType,
        val variant: InsuranceUrgencyNudgeNoSelectedUiVariant
    ) : InsuranceIntentsByUser()

    data class HandleInsuranceUrgencyNudgeStateChange(
        val insuranceUrgencyNudgeState: InsuranceUrgencyNudgeState,
        val insuranceType: SelectedInsuranceType
    ) : InsuranceIntentsByUser()

    data class HandleInsuranceActionFromInsuranceUrgencyNudgeForNoSelected(
        val insuranceType: SelectedInsuranceType,
        val isInsuranceSelected: Boolean
    ) : InsuranceIntentsByUser()

    data class HandleInsuranceSelectionFromListener(
        val data: InsuranceUserAction
    ) : InsuranceIntentsByUser()

    /**
     * The applied and removed intents come as a pair, and both carry only the InsuranceSource.
     */
    data class TwidOnFcfApplied(val source: InsuranceSource) : InsuranceIntentsByUser()
    data class TwidOnFcfRemoved(val source: InsuranceSource) : InsuranceIntentsByUser()
}
