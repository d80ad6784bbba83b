/*
 * Contract for storing an onward ticket and the source where pre-opted insurance was unchecked, so
 * a later return booking can look them up, expire or reset them. Lookups take the return ticket's
 * destination and source codes.
 */
package com.jalrono.sdk.trains.ui.api.features.common.preference

import com.jalrono.sdk.trains.ui.api.features.common.model.OnwardTicketDetails

/**
 * Interface class to handle various scenarios for a return booking
 * that was done with insurance.
 */
interface PreOptInsurancePreference {

    fun saveOnwardTicket(onwardTicketDetails: OnwardTicketDetails)
    fun saveSourceUnCheckPreOptedInsurance(uncheckedSource: String)
    fun getLastTicketDetails(): OnwardTicketDetails?
    fun getOnwardTicketDetails(
        returnTicketDestCode: String, returnTicketSourceCode: String
    ): OnwardTicketDetails?

    fun clearExpiredOnwardTicket(dayDiff: Int)
    fun clearPreviousPreOptSource()
    /**
     * Combines the return ticket's codes with a valid-days range and two flow flags, and returns a
     * Boolean outcome.
     */
    fun resetOnReturnBooking(
        returnTicketDestCode: String,
        returnTicketSourceCode: String,
        validDaysRange: Int,
        isReturnTicketFlow: Boolean,
        newTicketBookedWithInsurance: Boolean
    ): Boolean

    fun resetOnNextBooking(lastBookingRange: Int): Boolean
    fun clear()

}
