/*
 * Maps raw section id strings onto a fixed set of widget sections, where each constant's id equals
 * its own name. findById does the lookup and falls back to UNKNOWN rather than throwing.
 */
package com.bradevik.models.configmodels

import androidx.annotation.Keep

@Keep
enum class NativeWidgetSectionId(
    val id: String
) {
    CONTEST_BANNER("CONTEST_BANNER"),
    TG_BANNER("TG_BANNER"),
    IRCTC_UTILITY("IRCTC_UTILITY"),
    OTHER_SERVICES("OTHER_SERVICES"),
    UPCOMING_TRIPS("UPCOMING_TRIPS"),
    LIVE_STATION_TILE("LIVE_STATION_TILE"),
    QUICK_BOOK("QUICK_BOOK"),
    RECENT_UPDATES("RECENT_UPDATES"),
    PROMO_REWARD("PROMO_REWARD"),
    HOTEL_WIDGET("HOTEL_WIDGET"),

    /**
     * Catch-all result, and an empty raw id also matches it directly.
     */
    UNKNOWN("");

    companion object {
        /**
         * Resolve a raw id to the enum, ignoring case. Null or unmatched values map to [UNKNOWN].
         */
        fun findById(raw: String?): NativeWidgetSectionId {
            if (raw == null) return UNKNOWN
            // Ids are stored uppercase, so uppercasing the input gives a case-insensitive match:
            // "quick_book" resolves to QUICK_BOOK.
            val target = raw.uppercase()
            return entries.firstOrNull { it.id == target } ?: UNKNOWN
        }
    }
}
