/*
 * Contract for multi-insurance settings: an on/off check, a variant, ordered string lists for each
 * placement, and the home-page bottom sheet and SRP attach cell settings.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config

internal interface MultipleInsuranceConfig {
    fun isFeatureEnabled(): Boolean
    val variant: MultipleInsuranceVariant
    val bottomSheetInsuranceOrderList: List<String>
    val prebookInsuranceOrderList: List<String>
    val insuranceRationalePopupPreference: List<String>
    val insuranceSelectionPref: List<String>
    val insuranceStickyNudgePref: List<String>
    val homePageBottomSheet: HomePageBottomSheet
    val srpAttachCell: SrpAttachCell
}
