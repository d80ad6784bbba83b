/*
 * Collects the per-product insurance eligibility and content results (flex, fcf, tg, assured) in
 * one serializable record and turns them into a filled-content record. getCombinedContent reads
 * each product's filled content and copies twidOnFcfEligibility and tgContentUnfilled through
 * unchanged.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.TwidOnFcfEligibilityResult
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.TgContentResult
import kotlinx.serialization.Serializable

/**
 * Under default Json settings, only twidOnFcfEligibility may be missing from serialized input,
 * since it alone has a default; the others must be present, even as null.
 */
@Serializable
data class InsuranceEligibilityAndContentCombined(
    val flex: InsuranceEligibilityAndContentFlex?,
    val fcf: InsuranceEligibilityAndContentFcf?,
    val tg: TgContentAndEligibility?,
    val assured: InsuranceEligibilityAndContentAssured?,
    val tgContentUnfilled: TgContentResult?,
    val twidOnFcfEligibility: TwidOnFcfEligibilityResult? = null
) {
    // Null unless at least one of flex, fcf or tg has filled content; assured alone does not count.
    fun getCombinedContent(): InsuranceEligibilityAndContentCombinedFilled? {
        val filledFlex = flex?.getFilledValuesFLexContent() ?: null
        val filledFcf = fcf?.getFilledValuesFcfContent()
        val filledTg = tg?.filledValuesTgContent
        // Assured content is read here but reaches the result only when flex, fcf or tg also has
        // content.
        val filledAssured = assured?.getFilledValuesAssuredContent()
        if (filledFlex == null && filledFcf == null && filledTg == null) {
            return null
        }
        // Example: only fcf filled gives a record with fcf set, flex, tg and assured null, plus
        // the two copied fields.
        return InsuranceEligibilityAndContentCombinedFilled(
            flexContentFilled = filledFlex,
            fcfContentFilled = filledFcf,
            assuredContentFilled = filledAssured,
            tgContentFilled = filledTg,
            twidOnFcfEligibility = twidOnFcfEligibility,
            tgContentUnFilled = tgContentUnfilled,
        )
    }
}
