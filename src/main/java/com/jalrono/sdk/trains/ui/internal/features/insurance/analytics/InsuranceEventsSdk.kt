/*
 * Defines the closed set of analytics events for the insurance feature, each a value object
 * holding the facts of one view, choice or switch. Events with no data are data object singletons,
 * so every use is the same instance. Because the base class is sealed, a when over these events
 * can be checked for exhaustiveness, so a new subtype must be handled by every exhaustive when.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.analytics

import com.jalrono.sdk.trains.api.core.api.service.boardingStation.model.BoardingStation
import com.jalrono.sdk.trains.ui.analytics.event.SdkInsuranceDialogShown
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.InsurancePreOptEventData
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.StickyNudgeAction as StickyNudgeFragmentAction
import java.util.Date

/**
 * Subtypes are plain data classes, so two events with equal fields compare equal and print their
 * fields.
 */
internal sealed class InsuranceEventsSdk {
    /** @param from configuration that was selected before switching to [to] */
    data class InsuranceConfigurationSwitched(
        val from: SelectedInsuranceType,
        val to: SelectedInsuranceType,
    ) : InsuranceEventsSdk()

    /**
     * Unlike InsuranceConfigurationSwitched, this also records which InsuranceSource triggered the
     * change.
     */
    data class InsuranceSwitched(
        val from: SelectedInsuranceType,
        val to: SelectedInsuranceType,
        val source: InsuranceSource,
    ) : InsuranceEventsSdk()

    data class InsuranceDialogShown(
        val popup: SdkInsuranceDialogShown.Type,
        val planName: String,
        val personalisedType: String? = null,
    ) : InsuranceEventsSdk()

    /**
     * isFcfDiscountedStripShown is nullable but defaults to false, so callers that omit it report
     * false.
     */
    data class InsuranceOnPageCardShown(
        val isAutoSelected: Boolean,
        val isFcfDiscountedStripShown : Boolean? = false,
        val insurancePreOptEventData: InsurancePreOptEventData? = null
    ) : InsuranceEventsSdk()

    data class InsuranceOnPageCardAction(val isSelected: Boolean, val personalisedNudgeType: String? = null) : InsuranceEventsSdk()
    /**
     * isPositiveAction and isOptionNoSelected are independent flags, so any combination of the two
     * can be sent.
     */
    data class TgDialogAction(val isPositiveAction: Boolean,val isOptionNoSelected:Boolean,val personalisedNudgeType: String? = null) : InsuranceEventsSdk()
    data object TgNoOptionClicked : InsuranceEventsSdk()
    /**
     * tgSource is nullable, so this event can be built when no source is known, alongside
     * visibility flags for both offers.
     */
    data class SendAndUpdateApd(
        val isTgVisible: Boolean,
        val tgSource: InsuranceSource?,
        val assuredMaxVisible: Boolean,
        val journeyDate: Date,
    ) : InsuranceEventsSdk()

    data object FcfOnPageCardNoClicked : InsuranceEventsSdk()

    data class FcfNoOptionSelected(val personalisedType: String?) : InsuranceEventsSdk()

    data class FcfOptionSelected(val personalisedType: String? = null)  : InsuranceEventsSdk()

    data class FreeCancellationDialogEvent(
        val isPositiveAction: Boolean,
    ) : InsuranceEventsSdk()

    data class FcfPopUpShownEvent(
        val planName: String,
        val isWaitlistPopUp:Boolean,
        val isFcfDiscountedStripShown : Boolean,
        val personalisedType: String? = null
    ) : InsuranceEventsSdk()

    /**
     * Shares planName and isWaitlistPopUp with FcfPopUpShownEvent, with isSelected in place of the
     * discounted-strip flag.
     */
    data class FcfPopUpOptionSelected(
        val planName: String,
        val isWaitlistPopUp:Boolean,
        val isSelected: Boolean,
        val personalisedType: String? = null
    ) : InsuranceEventsSdk()

    data object FcfMaxShownEvent: InsuranceEventsSdk()
    data object FcfMaxOptionSelected: InsuranceEventsSdk()

    data class FcfStickyNudgeShown(val planName: String) : InsuranceEventsSdk()
    data class FcfStickyNudgeAddNowEvent(val planName: String) : InsuranceEventsSdk()

    /**
     * boardingStation defaults to null, so actions that need no station can omit it.
     */
    data class StickyNudgeAction(val action :StickyNudgeFragmentAction, val boardingStation: BoardingStation? = null) : InsuranceEventsSdk()
    data class TwidEarnRewardShown(val earnStickyText: String?) : InsuranceEventsSdk()
    data object TwidFcfApplyShown : InsuranceEventsSdk()
    data object TwidFcfOpted : InsuranceEventsSdk()
    data object TwidFcfRemoved : InsuranceEventsSdk()
    data class FlexPopUpWaitlistAction(val action: String) : InsuranceEventsSdk()
    data object FlexPopUpWaitlistShown : InsuranceEventsSdk()
    /**
     * Unlike FcfNoOptionSelected, personalisedType here is non-null, so both strip events require
     * a type.
     */
    data class FcfRemoveClickedFromPersonalisedNudgeStrip(val personalisedType: String) : InsuranceEventsSdk()
    data class FcfContinueClickedFromPersonalisedNudgeStrip(val personalisedType: String) : InsuranceEventsSdk()
    data object StickyNudgeVisible : InsuranceEventsSdk()

    data object PersonalisedNudge : InsuranceEventsSdk()

    data class InsuranceShownAutoSelectedOnPassengerPage(val insuranceName: String) : InsuranceEventsSdk()

}
