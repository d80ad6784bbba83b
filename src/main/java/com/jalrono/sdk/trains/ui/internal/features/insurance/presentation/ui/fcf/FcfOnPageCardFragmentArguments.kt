/*
 * Launch arguments of the free cancellation on-page card: the FCF eligibility and content, and how
 * the card is to be shown.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf

import android.os.Parcelable
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.TgContentResult
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentFcfFilled
import kotlinx.parcelize.Parcelize

@Parcelize
data class FcfOnPageCardFragmentArguments(
    val fcfData: InsuranceEligibilityAndContentFcfFilled,
    val shouldShowPlaceHolderForInsurance: Boolean,
    val isCardClickable: Boolean,
    val isVariantBOfNudgeFromHomeSrpInuse: Boolean?,
    val tgContentResult: TgContentResult.TgContent? = null,
) : Parcelable
