/*
 * Stores onward train tickets in SharedPreferences as one JSON string holding a LinkedHashMap
 * keyed by getMapKey(SEPARATOR). It also stores an unchecked pre-opt source under a separate key.
 * Every operation reads and decodes the whole map, changes that in-memory copy, and writes the
 * whole map back. No copy is cached between calls, so each call sees the last written value.
 * "First" entry means first in insertion order, and replacing or re-putting an existing key keeps
 * its position.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.preference

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalrono.sdk.trains.ui.api.features.common.model.OnwardTicketDetails
import com.jalrono.sdk.trains.ui.api.features.common.preference.PreOptInsurancePreference
import java.lang.reflect.Type
import javax.inject.Inject
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

internal class DefaultPreOptInsurancePreference @Inject constructor(
    private val sharedPreferences: SharedPreferences
) : PreOptInsurancePreference {
    private val gson: Gson = Gson()
    /**
     * A TypeToken keeps the generic value type that erasure would drop, so Gson builds
     * OnwardTicketDetails values instead of plain maps.
     */
    private val type: Type = object : TypeToken<LinkedHashMap<String, OnwardTicketDetails>>() {}.type

    private fun getOnwardsTicketMap(): LinkedHashMap<String, OnwardTicketDetails> {
        // A missing key yields null here, which falls through to a new empty map.
        val onwardTicketMapStr = sharedPreferences.getString(KEY_ONWARD_TICKETS_MAP, null)
        return onwardTicketMapStr?.let {
            // The cast is nullable because the stored JSON literal null decodes to null, which the
            // elvis operator also turns into an empty map.
            gson.fromJson(it, type) as LinkedHashMap<String, OnwardTicketDetails>?
        } ?: LinkedHashMap<String, OnwardTicketDetails>()
    }

    private fun updateOnwardTicketMap(onwardTicketDetailsMap: LinkedHashMap<String, OnwardTicketDetails>) {
        val editor = sharedPreferences.edit()
        // Overwrites the whole stored map; apply updates the in-memory preferences at once and
        // writes to disk in the background.
        editor.putString(KEY_ONWARD_TICKETS_MAP, gson.toJson(onwardTicketDetailsMap))
        editor.apply()
    }

    override fun saveOnwardTicket(onwardTicketDetails: OnwardTicketDetails) {
        // Tickets missing either date are dropped silently and nothing is written.
        if (onwardTicketDetails.bookingDate.isNullOrEmpty() || onwardTicketDetails.journeyDate.isNullOrEmpty()) {
            return
        }
        val mapKey = onwardTicketDetails.getMapKey(SEPARATOR)
        val mapValue = onwardTicketDetails
        val onwardTicketsMap = getOnwardsTicketMap()
        // Saving a ticket whose key already exists replaces the older value but keeps its original
        // place in iteration order.
        onwardTicketsMap[mapKey] = mapValue
        updateOnwardTicketMap(onwardTicketsMap)
    }

    override fun getOnwardTicketDetails(
        returnTicketDestCode: String,
        returnTicketSourceCode: String
    ): OnwardTicketDetails? {
        // With dest "AAA" and source "BBB", the key is "AAA#BBB". It is matched by substring, so
        // the first stored key containing that text wins, in insertion order.
        val key = "$returnTicketDestCode$SEPARATOR$returnTicketSourceCode"
        val onwardTicketsMap = getOnwardsTicketMap()
        updateOnwardTicketMap(onwardTicketsMap)
        return onwardTicketsMap.entries.firstOrNull {
            it.key.contains(key)
        }?.value
    }

    override fun getLastTicketDetails(): OnwardTicketDetails? {
        val onwardTicketsMap = getOnwardsTicketMap()
        return onwardTicketsMap.entries.firstOrNull()?.value
    }

    /**
     * Marks the onward ticket matching the return route as no longer considered for a return
     * ticket. In a return flow booked with insurance, the last saved ticket is marked instead
     * when no matching ticket is within the valid range.
     */
    override fun resetOnReturnBooking(
        returnTicketDestCode: String,
        returnTicketSourceCode: String,
        validDaysRange: Int,
        isReturnTicketFlow: Boolean,
        newTicketBookedWithInsurance: Boolean
    ): Boolean {
        val lastTicket = getOnwardTicketDetails(returnTicketDestCode, returnTicketSourceCode)
        // The "== true" check treats a missing ticket the same as one outside validDaysRange.
        if (lastTicket?.isBookingDateWithIn(validDaysRange) == true) {
            val onwardTicketsMap = getOnwardsTicketMap()
            // replace changes nothing if the key is absent, and true is still returned in that
            // case.
            onwardTicketsMap.replace(
                lastTicket.getMapKey(SEPARATOR),
                lastTicket.copy(considerForReturnTicket = false)
            )
            updateOnwardTicketMap(onwardTicketsMap)
            return true
        } else if (isReturnTicketFlow && newTicketBookedWithInsurance) {
            // Return booking was done with insurance: the last saved ticket is no longer
            // considered for a return ticket
            val ticketDetails = getLastTicketDetails()
            // This fallback ignores the route codes and marks the first ticket in insertion order,
            // if its booking is in range.
            if (ticketDetails?.isBookingDateWithIn(validDaysRange) == true) {
                val onwardTicketsMap = getOnwardsTicketMap()
                onwardTicketsMap.replace(
                    ticketDetails.getMapKey(SEPARATOR),
                    ticketDetails.copy(considerForReturnTicket = false)
                )
                updateOnwardTicketMap(onwardTicketsMap)
                return true
            }
        }
        // Returns false when no ticket was marked, so callers can tell whether anything changed.
        return false
    }

    override fun resetOnNextBooking(lastBookingRange: Int): Boolean {
        val ticketDetails = getLastTicketDetails()
        ticketDetails?.let {
            // Only tickets with insurance opted and a booking in range lose considerForNextTicket.
            // The ticket checked is always the first in insertion order.
            if (it.isBookingDateWithIn(lastBookingRange) && ticketDetails.insuranceData.opted) {
                // cancel ticket for next booking
                val onwardTicketsMap = getOnwardsTicketMap()
                onwardTicketsMap.replace(
                    it.getMapKey(SEPARATOR),
                    it.copy(considerForNextTicket = false)
                )
                updateOnwardTicketMap(onwardTicketsMap)
                return true
            }
        }

        return false
    }

    override fun clearExpiredOnwardTicket(dayDiff: Int) {
        val ticketMap = getOnwardsTicketMap()
        val currentDate = LocalDate.now()
        // Booking dates in any other text format fail to parse, and those tickets are removed.
        val formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy")
        // Drops tickets without a readable booking date, older than dayDiff days,
        // or no longer considered for a return or next ticket
        ticketMap.entries.removeIf { entry ->
            if (entry.value.bookingDate.isNullOrEmpty()) return@removeIf true
            try {
                val bookingDate = LocalDate.parse(entry.value.bookingDate, formatter)
                // With dayDiff 7, a booking 10 days old gives 10 > 7 and is removed. A booking 3
                // days old is kept unless both consider flags are false. A future date gives a
                // negative count and stays.
                if (ChronoUnit.DAYS.between(bookingDate, currentDate) <= dayDiff) {
                    return@removeIf !entry.value.considerForReturnTicket && !entry.value.considerForNextTicket
                }
            } catch (ignored: Exception) {
            }
            // This is reached after a parse failure or when the booking is older than dayDiff
            // days.
            true
        }
        // Writes back even when nothing was removed.
        updateOnwardTicketMap(ticketMap)
    }

    override fun saveSourceUnCheckPreOptedInsurance(uncheckedSource: String) {
        val editor = sharedPreferences.edit()
        // Kept under its own key, so map reads and writes never touch it.
        editor.putString(KEY_UNCHECK_SOURCE, uncheckedSource)
        editor.apply()
    }

    override fun clearPreviousPreOptSource() {
        val editor = sharedPreferences.edit()
        editor.remove(KEY_UNCHECK_SOURCE)
        editor.apply()
    }

    override fun clear() {
        val editor = sharedPreferences.edit()
        // Removes every key in this preferences file, including the ticket map and the unchecked
        // source.
        editor.clear()
        editor.apply()
    }

    companion object {
        const val SHARED_PREFS_NAME = "onward_ticket_pref"
        const val KEY_ONWARD_TICKETS_MAP = "OnwardTicketsMap"
        const val KEY_UNCHECK_SOURCE = "unchecked_source"
        const val SEPARATOR = "#"
    }
}
