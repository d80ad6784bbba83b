/*
 * Holds the title, call-to-action label and disclaimer text for a home-page bottom sheet, each
 * read from the JSON key in its SerializedName.
 */
package com.bradevik.lite.trainbooking.multipleInsurance

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Its defaults equal the homePageBottomSheet values in MultipleInsuranceConfigModel.DEFAULT.
 */
@Keep
data class HomePageBottomSheet(
    @SerializedName("bottomSheetTitle")
    val bottomSheetTitle: String = "Get Travel Guarantee or Free cancellation",
    @SerializedName("bottomSheetCTA")
    val bottomSheetCTA: String = "Opt Now",
    @SerializedName("bottomSheetDisclaimarText")
    val bottomSheetDisclaimarText: String = "Once you opt in, your choice will be automatically applied to your next bookings. Charges apply."
)
