/*
 * Describes the insurance urgency nudge setup as Gson-mapped data: a master on/off flag plus one
 * UrgencyNudgeInfo entry per insurance type string. Each entry holds raw variant strings for the
 * on-page card and the no-selection case, a UI variant string that is turned into an enum when
 * read, a shaking-animation flag and a pop-up buffer time. DEFAULT is a ready-made disabled config
 * with entries for FCF and TRAVEL_GUARANTEE.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InsuranceUrgencyNudgeConfigModel(
    @SerializedName("isFeatureEnabled")
    val isFeatureEnabled: Boolean = false,
    @SerializedName("listOfInsuranceUrgencyNudgeInfo")
    val listOfInsuranceUrgencyNudgeInfo: List<UrgencyNudgeInfo> = emptyList(),
) {

    /**
     * The variant fields stay raw strings so any value the config sends is kept as is; only the UI
     * variant is checked against an enum.
     */
    @Keep
    data class UrgencyNudgeInfo(
        @SerializedName("insuranceType")
        val insuranceType: String = "",
        @SerializedName("variantOfOnPageCard")
        val mVariantOfInsuranceUrgencyNudgeForOnPageCard: String? =
            InsuranceUrgencyNudgeForNoSelectedVariant.NONE.name,
        @SerializedName("variantOfForNoSelected")
        val mVariantOfInsuranceUrgencyNudgeForNoSelected: String? =
            InsuranceUrgencyNudgeForNoSelectedVariant.NONE.name,
        @SerializedName("uiVariantForNoSelected")
        val mUiVariantOfInsuranceUrgencyNudgeForNoSelected: String? =
            InsuranceUrgencyNudgeForNoSelectedVariant.NONE.name,
        @SerializedName("shouldShowShakingAnimationForOnPageCard")
        val shouldShowShakingAnimationForOnPageCard: Boolean = true,
        @SerializedName("popUpOnNoSelectedBufferTime")
        val popUpOnNoSelectedBufferTime: Int = 0
    ) {

        /**
         * Matches the enum names ignoring case: "pop_up" becomes POP_UP, while null or an unknown
         * string such as "BANNER" falls back to NONE instead of reaching valueOf, which would
         * throw.
         */
        val uiVariantOfInsuranceUrgencyNudgeForNoSelected: InsuranceUrgencyNudgeNoSelectedUiVariant get() {
            return if (mUiVariantOfInsuranceUrgencyNudgeForNoSelected != null && mUiVariantOfInsuranceUrgencyNudgeForNoSelected.uppercase() in InsuranceUrgencyNudgeNoSelectedUiVariant.entries.map { it.name }) {
                InsuranceUrgencyNudgeNoSelectedUiVariant.valueOf(
                    mUiVariantOfInsuranceUrgencyNudgeForNoSelected.uppercase()
                )
            } else {
                InsuranceUrgencyNudgeNoSelectedUiVariant.NONE
            }
        }

        val variantOfInsuranceUrgencyNudgeForNoSelected: String? get() = mVariantOfInsuranceUrgencyNudgeForNoSelected

        val variantOfInsuranceUrgencyNudgeForOnPageCard: String? get() = mVariantOfInsuranceUrgencyNudgeForOnPageCard
    }

    @Keep
    companion object {
        /**
         * The variant fields here hold the enums' short value, e.g. "A" rather than "VARIANT_A",
         * while the UI variant holds the enum name that the getter above expects.
         */
        val DEFAULT = InsuranceUrgencyNudgeConfigModel(
            isFeatureEnabled = false, listOf(
                UrgencyNudgeInfo(
                    insuranceType = "FCF",
                    mVariantOfInsuranceUrgencyNudgeForOnPageCard = InsuranceUrgencyNudgeOnPageCardVariant.VARIANT_A.value,
                    mVariantOfInsuranceUrgencyNudgeForNoSelected = InsuranceUrgencyNudgeForNoSelectedVariant.VARIANT_A.value,
                    mUiVariantOfInsuranceUrgencyNudgeForNoSelected = InsuranceUrgencyNudgeNoSelectedUiVariant.POP_UP.name,
                    popUpOnNoSelectedBufferTime = 0
                ),
                UrgencyNudgeInfo(
                    insuranceType = "TRAVEL_GUARANTEE",
                    mVariantOfInsuranceUrgencyNudgeForOnPageCard = InsuranceUrgencyNudgeOnPageCardVariant.VARIANT_B.value,
                    mVariantOfInsuranceUrgencyNudgeForNoSelected = InsuranceUrgencyNudgeForNoSelectedVariant.VARIANT_B.value,
                    mUiVariantOfInsuranceUrgencyNudgeForNoSelected = InsuranceUrgencyNudgeNoSelectedUiVariant.POP_UP.name,
                    popUpOnNoSelectedBufferTime = 0
                )
            )
        )
    }
}
