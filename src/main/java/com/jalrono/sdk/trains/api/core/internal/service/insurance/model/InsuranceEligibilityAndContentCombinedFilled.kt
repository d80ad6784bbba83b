/*
 * Bundles per-product insurance eligibility and content results into one value; every slot is
 * nullable, so any subset may be present, and travel guarantee appears both filled and unfilled.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.TwidOnFcfEligibilityResult
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.TgContentResult
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization requires every property type here to be serializable too.
 */
@Serializable
data class InsuranceEligibilityAndContentCombinedFilled(
    val flexContentFilled: InsuranceEligibilityAndContentFlexFilled?,
    val fcfContentFilled: InsuranceEligibilityAndContentFcfFilled?,
    val assuredContentFilled: InsuranceEligibilityAndContentAssuredFilled?,
    val tgContentFilled: TgEligibilityAndContentFilled?,
    val twidOnFcfEligibility: TwidOnFcfEligibilityResult?,
    val tgContentUnFilled: TgContentResult?
)
