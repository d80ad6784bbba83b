/*
 * Carries rating-widget settings, built directly or parsed from a deep-link Uri's query
 * parameters; being Serializable lets it ride in an Intent or Bundle.
 */
package com.jalrono.lib.common.ratingbottomsheet.ratingwidget.model

import android.net.Uri

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class CTRatingWidgetUriData(
    val pageName: String? = "",
    val rateWidgetVersion: String? = "1.0.TRAINS.LAUNCH.NATIVE",
    val showToLoggedOutUser: Boolean? = false,
    val disableDismiss: Boolean? = false,
    val enableGoogleNativeRatingSystem: Boolean? = true,
    val daysIntervalBetweenRatings: Int? = 30,
    val headerImageUrl: String? = DEFAULT_HEADER_IMAGE_URL,
    val redirectionSeconds: Int? = 3,
    val forceShowRating: Boolean? = false,
    val mode: RateWidgetMode = RateWidgetMode.NORMAL,
    val orderId: String? = null
) : Serializable {

    /**
     * Absent parameters get defaults that differ from the primary constructor's:
     * showToLoggedOutUser and disableDismiss become true, the native rating flag false, and
     * headerImageUrl and orderId empty. Non-numeric intervals such as "abc" fall back to 30 and 3.
     * A mode value that does not exactly match an enum name falls back to NORMAL.
     */
    constructor(data: Uri) : this(
        pageName = data.getQueryParameter("page") ?: "",
        rateWidgetVersion = data.getQueryParameter("version") ?: "1.0.TRAINS.LAUNCH.NATIVE",
        showToLoggedOutUser = data.getQueryParameter("showToLoggedOutUser")?.toBoolean() ?: true,
        disableDismiss = data.getQueryParameter("disableDismiss")?.toBoolean() ?: true,
        enableGoogleNativeRatingSystem =
            data.getQueryParameter("googleNativeRatingSystemEnabled")?.toBoolean() ?: false,
        daysIntervalBetweenRatings =
            data.getQueryParameter("daysIntervalBetweenRatings")?.toIntOrNull() ?: 30,
        headerImageUrl = data.getQueryParameter("headerImageUrl") ?: "",
        redirectionSeconds = data.getQueryParameter("redirectionSeconds")?.toIntOrNull() ?: 3,
        forceShowRating = data.getQueryParameter("forceShowRating")?.toBoolean() ?: false,
        mode = data.getQueryParameter("mode")
            ?.let { m -> RateWidgetMode.values().firstOrNull { it.name == m } }
            ?: RateWidgetMode.NORMAL,
        orderId = data.getQueryParameter("oId") ?: "",
    )

    companion object {
        // Header image fallback, used only by the primary constructor.
        private const val DEFAULT_HEADER_IMAGE_URL =
            "https://images.ratings.example/image/upload/rating/bf0abe7e98afe3cb476f927ed335ede7-qrhhy.png"
    }
}
