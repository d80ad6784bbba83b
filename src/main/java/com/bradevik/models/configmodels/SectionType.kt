/*
 * Turns a section type string into one of a fixed set of section kinds, ignoring case and falling
 * back to UNKNOWN.
 */
package com.bradevik.models.configmodels

import androidx.annotation.Keep
import java.util.Locale

@Keep
enum class SectionType (val key: String) {
    NATIVE_WIDGET("NATIVE_WIDGET"),
    BANNER("BANNER"),
    FLIGHT_DYNAMIC_BANNER("FLIGHT_DYNAMIC_BANNER"),
    APP_NEXT_NATIVE_AD("APP_NEXT_NATIVE_AD"),
    NATIVE_AD("NATIVE_AD"),
    UNKNOWN("");

    companion object SectionTypeLookup {
        fun fromKey(type: String?): SectionType {
            // Locale.ROOT keeps the match independent of device locale, so "banner" gives BANNER;
            // a null input skips uppercasing and falls through to UNKNOWN.
            return when(type?.uppercase(Locale.ROOT)) {
                NATIVE_WIDGET.key -> NATIVE_WIDGET
                BANNER.key -> BANNER
                FLIGHT_DYNAMIC_BANNER.key -> FLIGHT_DYNAMIC_BANNER
                APP_NEXT_NATIVE_AD.key -> APP_NEXT_NATIVE_AD
                NATIVE_AD.key -> NATIVE_AD
                else -> UNKNOWN
            }
        }
    }
}
