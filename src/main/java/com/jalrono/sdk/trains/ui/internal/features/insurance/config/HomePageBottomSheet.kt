/*
 * Holds the bottom sheet's title, button label and disclaimer. Gson reads each under its @SerializedName key,
 * and the English text shown is used when the key is absent.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HomePageBottomSheet(
    // Bottom Sheet Configuration
    @SerializedName("bottomSheetTitle") val bottomSheetTitle: String = "Get Travel Guarantee or Free cancellation",
    @SerializedName("bottomSheetCTA") val bottomSheetCTA: String = "Opt Now",
    @SerializedName("bottomSheetDisclaimarText") val bottomSheetDisclaimarText: String = "Once you opt in, your choice will be automatically applied to your next bookings. Charges apply."
)
