/*
 * Holds the remote configuration for offering more than one insurance product, read by Gson
 * through the serialized key names. The lists hold insurance type keys, giving the order or
 * preference for each screen that shows them. Two nested objects carry text and image content for
 * the home page bottom sheet and the SRP attach cell. The raw variant string stays private and is
 * exposed only through the typed variant getter.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MultipleInsuranceConfigModel(
    @SerializedName("isFeatureEnabled") val isFeatureEnabled: Boolean = false,
    @SerializedName("insuranceStickyNudgePref") val insuranceStickyNudgePref: List<String> = emptyList(),
    @SerializedName("insuranceSelectionPref") val insuranceSelectionPref: List<String> = emptyList(),
    @SerializedName("prebookInsuranceOrderList") val prebookInsuranceOrderList: List<String> = emptyList(),
    @SerializedName("insuranceRationalePopupPreference") val insuranceRationalePopupPreference: List<String> = emptyList(),
    @SerializedName("variant") private val mVariant: String = "variantA",
    @SerializedName("homePageBottomSheet") val homePageBottomSheet: HomePageBottomSheet = HomePageBottomSheet(),
    @SerializedName("srpAttachCell") val srpAttachCell: SrpAttachCell = SrpAttachCell(),
    @SerializedName("bottomSheetInsuranceOrderList") val bottomSheetInsuranceOrderList: List<String> = emptyList(),
) {
    @Keep
    companion object {
        /**
         * Unlike the constructor default of false, DEFAULT turns the feature on. Every list holds
         * the same two keys, TRAVEL_GUARANTEE then ASSURED. The two nested objects take their
         * strings by position: three for homePageBottomSheet and five for srpAttachCell, so their
         * order must match those constructors.
         */
        val DEFAULT = MultipleInsuranceConfigModel(
            isFeatureEnabled = true,
            insuranceRationalePopupPreference = listOf(
                "TRAVEL_GUARANTEE",
                "ASSURED"
            ),
            insuranceSelectionPref = listOf(
                "TRAVEL_GUARANTEE",
                "ASSURED"
            ),
            prebookInsuranceOrderList = listOf(
                "TRAVEL_GUARANTEE",
                "ASSURED"
            ),
            insuranceStickyNudgePref = listOf(
                "TRAVEL_GUARANTEE",
                "ASSURED"
            ),
            mVariant = "variantA",
            homePageBottomSheet = HomePageBottomSheet(
                "Get Travel Guarantee or Free cancellation",
                "Opt Now",
                "Once you opt in, your choice will be automatically applied to your next bookings. Charges apply."
            ),
            srpAttachCell = SrpAttachCell(
                "Opted For Travel Guarantee or Free Cancellation",
                "Opt For Travel Guarantee or Free Cancellation",
                "https://images.cdn.example/image/upload/trains/e63b9863244841bd3a03e122fd43df82-dfzkf.png",
                "https://images.cdn.example/image/upload/trains/dcba1f34620e6611a5c8bb7b0c7a3ab7-pockv.gif",
                "https://images.cdn.example/image/upload/trains/4e1a5bf5cb1fb4dd0c5481f2562e4e95-obzmj.png"
            ),
            bottomSheetInsuranceOrderList = listOf(
                "TRAVEL_GUARANTEE",
                "ASSURED"
            )
        )
    }

    // Unknown or missing values fall back to VARIANT_A.
    val variant: MultipleInsuranceVariant
        get() = MultipleInsuranceVariant.entries.firstOrNull { it.value == mVariant }
            ?: MultipleInsuranceVariant.VARIANT_A
}
