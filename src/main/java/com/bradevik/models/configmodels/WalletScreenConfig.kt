/*
 * Carries the wallet screen banner settings read from JSON and is passed between Android
 * components as a Parcelable, exposing the raw redirection type only as a checked RedirectionType.
 */
package com.bradevik.models.configmodels

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class WalletScreenConfig(
    @SerializedName("enable")
    val enable : Boolean = false,

    @SerializedName("bannerUrl")
    val walletScreenBannerUrl: String = "",

    @SerializedName("redirectionUrl")
    val redirectionUrl: String = "",

    @SerializedName("redirectionType")
    private val redirectionType: String = "",

    @SerializedName("eventName")
    val eventName: String = "",
) : Parcelable {
    /**
     * The match is exact and case-sensitive against constant names; empty or unmatched text gives
     * Unknown instead of letting valueOf throw.
     */
    val walletBannerRedirectType: RedirectionType
        get() = if (redirectionType.isNotEmpty() && RedirectionType.values()
                .any { it.name == redirectionType }
        ) {
            RedirectionType.valueOf(redirectionType)
        } else RedirectionType.Unknown

}
