/*
 * Launch arguments of the Flex on-page card: the Flex eligibility and content it shows, and how
 * the insurance section places it.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui

import android.os.Parcelable
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentFlexFilled
import kotlinx.parcelize.Parcelize

@Parcelize
data class FlexOnPageCardFragmentArguments(
    val flexData: InsuranceEligibilityAndContentFlexFilled,
    val shouldShowPlaceHolderForInsurance: Boolean,
    val isCardClickable: Boolean,
    val isVariantBOfNudgeFromHomeSrpInuse: Boolean,
    /** Whether the travel-guarantee-unavailable message on the card expands into view. */
    val shouldAnimateTgUnAvailableMessage: Boolean,
) : Parcelable
