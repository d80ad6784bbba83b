/*
 * Shapes the multiple-insurance remote config that Gson parses. It holds a feature flag, several
 * lists of insurance codes, a variant string, and nested HomePageBottomSheet and SrpAttachCell
 * text. Every parameter has a default, so Kotlin gives the class a no-argument constructor and a
 * key missing from the JSON keeps its default. The raw variant string stays private behind an
 * enum-typed accessor.
 */
package com.bradevik.lite.trainbooking.multipleInsurance

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceVariant

@Keep
data class MultipleInsuranceConfigModel(
    @SerializedName("isFeatureEnabled")
    val isFeatureEnabled: Boolean = false,
    @SerializedName("insuranceStickyNudgePref")
    val insuranceStickyNudgePref: List<String> = emptyList(),
    @SerializedName("insuranceSelectionPref")
    val insuranceSelectionPref: List<String> = emptyList(),
    @SerializedName("prebookInsuranceOrderList")
    val prebookInsuranceOrderList: List<String> = emptyList(),
    @SerializedName("insuranceRationalePopupPreference")
    val insuranceRationalePopupPreference: List<String> = emptyList(),
    @SerializedName("variant")
    private val mVariant: String = "variantA",
    @SerializedName("homePageBottomSheet")
    val homePageBottomSheet: HomePageBottomSheet = HomePageBottomSheet(),
    @SerializedName("srpAttachCell")
    val srpAttachCell: SrpAttachCell = SrpAttachCell(),
    @SerializedName("bottomSheetInsuranceOrderList")
    val bottomSheetInsuranceOrderList: List<String> = emptyList()
) {
    /**
     * Computed on every read by scanning the enum constants for one whose value equals the raw
     * string exactly, including case. For example, an unrecognised string such as "variantZ" gives
     * VARIANT_A instead of failing.
     */
    val variant: MultipleInsuranceVariant
        get() = MultipleInsuranceVariant.values().firstOrNull { variant ->
            variant.value == mVariant
        } ?: MultipleInsuranceVariant.VARIANT_A

    @Keep
    companion object {
        /**
         * A fully filled preset with the feature on and every list set to TRAVEL_GUARANTEE then
         * FCF. It differs from the no-argument model, whose flag is false and whose lists are
         * empty; only the flag, the lists and the variant differ, since the nested objects repeat
         * their own defaults.
         */
        val DEFAULT = MultipleInsuranceConfigModel(
            isFeatureEnabled = true,
            insuranceStickyNudgePref = listOf("TRAVEL_GUARANTEE", "FCF"),
            insuranceSelectionPref = listOf("TRAVEL_GUARANTEE", "FCF"),
            prebookInsuranceOrderList = listOf("TRAVEL_GUARANTEE", "FCF"),
            insuranceRationalePopupPreference = listOf("TRAVEL_GUARANTEE", "FCF"),
            mVariant = "variantA",
            homePageBottomSheet = HomePageBottomSheet(
                bottomSheetTitle = "Get Travel Guarantee or Free cancellation",
                bottomSheetCTA = "Opt Now",
                bottomSheetDisclaimarText = "Once you opt in, your choice will be automatically applied to your next bookings. Charges apply."
            ),
            srpAttachCell = SrpAttachCell(
                optedBannerText = "Opted For Travel Guarantee or Free Cancellation",
                bannerText = "Opt For Travel Guarantee or Free Cancellation",
                infoIconUrl = "https://images.travelapp.example/image/upload/trains/e63b9863244841bd3a03e122fd43df82-dfzkf.png",
                animatedlogoUrl = "https://images.travelapp.example/image/upload/trains/dcba1f34620e6611a5c8bb7b0c7a3ab7-pockv.gif",
                staticLogoUrl = "https://images.travelapp.example/image/upload/trains/4e1a5bf5cb1fb4dd0c5481f2562e4e95-obzmj.png"
            ),
            bottomSheetInsuranceOrderList = listOf("TRAVEL_GUARANTEE", "FCF"),
        )
    }
}
