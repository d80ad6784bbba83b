/*
 * Lists the kinds of ad action that config can name, each tied to the exact string used in config
 * data, with a lookup that turns a string back into a constant.
 */
package com.bradevik.models.configmodels

import androidx.annotation.Keep

@Keep
enum class AdType(val key: String) {
    RedirectToActivity("RedirectToActivity"),
    TargettedAd("TargettedAd"),
    OpenPwa("OpenPwa"),
    BookFlight("BookFlight"),
    BookBus("BookBus"),
    AppRating("AppRating"),
    AppSharing("AppSharing"),
    Unknown("");

    companion object {
        /**
         * Matching is exact and case-sensitive. For example, "BookBus" maps to BookBus, while
         * "bookbus", null and any unlisted string all map to Unknown.
         */
        fun fromKey(key: String?): AdType {
            if (key == null) return Unknown
            return when (key) {
                RedirectToActivity.key -> RedirectToActivity
                TargettedAd.key -> TargettedAd
                OpenPwa.key -> OpenPwa
                BookFlight.key -> BookFlight
                BookBus.key -> BookBus
                AppRating.key -> AppRating
                AppSharing.key -> AppSharing
                else -> Unknown
            }
        }
    }
}
