/*
 * Declares the contract for storing onward tickets together with their insurance choice, and for
 * deriving an InsuranceUserAction for a later booking from them. Several operations come in two
 * forms. One is a callback variant whose name ends in Async. The other is a suspend function that
 * returns the InsuranceUserAction directly.
 */
package com.jalrono.sdk.trains.ui.api.features.common.helper

import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.InsurancePreOptEventData
import com.jalrono.sdk.trains.ui.api.features.common.model.OnwardTicketDetails
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceSelectionAndSource

interface InsurancePreOptManager {
    fun saveOnwardTicket(onwardTicketDetails: OnwardTicketDetails)

    /**
     * Takes the previous and the incoming action and hands the resulting InsuranceUserAction to
     * callback instead of returning it; updateInsuranceActionInstance takes the same inputs as a
     * suspend call.
     */
    fun getUpdatedInsuranceActionInstanceAsync(
        lastInsuranceAction: InsuranceUserAction?,
        action: InsuranceUserAction,
        callback: (InsuranceUserAction?) -> Unit,
    )

    suspend fun updateInsuranceActionInstance(
        lastInsuranceAction: InsuranceUserAction?,
        action: InsuranceUserAction,
    ): InsuranceUserAction

    fun getLastTicketDetails(): OnwardTicketDetails?

    fun getOnwardTicketDetails(
        returnTicketDestCode: String,
        returnTicketSourceCode: String,
    ): OnwardTicketDetails?

    fun clear()

    fun saveSourceUnCheckPreOptedInsurance(uncheckedSource: String)

    fun clearPreviousPreOptSource()

    /**
     * hasTravelGuarantee defaults to false, so callers may omit it; each entry pairs a
     * SelectedInsuranceType with its InsuranceSelectionAndSource.
     */
    fun buildInsurancePreOptEventData(
        insuranceSelections: List<Map.Entry<SelectedInsuranceType, InsuranceSelectionAndSource>>?,
        hasTravelGuarantee: Boolean = false,
    ): InsurancePreOptEventData

    fun buildInsurancePreOptEventDataForOnPageCardShown(
        isAutoSelected: Boolean,
        insuranceType: SelectedInsuranceType,
    ): InsurancePreOptEventData?

    fun clearExpiredOnwardTicket()

    fun resetOnReturnBooking(
        returnTicketDestCode: String,
        returnTicketSourceCode: String,
        isReturnTicketFlow: Boolean,
        newTicketBookedWithInsurance: Boolean,
        selectedInsurance: SelectedInsuranceType,
    ): Boolean

    fun resetOnNextBooking(selectedInsurance: SelectedInsuranceType): Boolean

    /**
     * Parameter order is return-journey source, then destination, while getOnwardTicketDetails
     * takes destination first; the suspend form requires non-null codes.
     */
    fun getInsuranceOptedForOnwardsJourneyAsync(
        returnJourneySourceStationCode: String,
        returnJourneyDestinationStationCode: String,
        callback: (InsuranceUserAction?) -> Unit,
    )

    suspend fun getInsuranceOptedForOnwardsJourneyAsAction(
        returnJourneySourceStationCode: String,
        returnJourneyDestinationStationCode: String,
    ): InsuranceUserAction?
}
