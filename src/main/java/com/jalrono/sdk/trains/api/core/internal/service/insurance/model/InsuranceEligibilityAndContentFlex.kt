/*
 * Combines insurance eligibility results with display content for the flex plan, producing content
 * whose texts show the actual charges. getFilledValuesFLexContent picks the first flex entry from
 * each list. fillValuesInFlexContent then rebuilds every content section by putting rounded-up
 * amounts into the placeholders, and hands the comparison table rows to
 * getFilledComparisonTableDetailsWithValue. All filling works on copies and new strings, so the
 * original lists and their entries stay untouched. The class is serializable and parcelable, so it
 * can be passed around in one piece.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FlexContentResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityResult
import kotlinx.serialization.Serializable
import kotlin.math.ceil

/**
 * Both lists are kept as received, and filling happens only when getFilledValuesFLexContent is
 * called. The unfilled templates therefore survive repeated calls, and each call gives the same
 * result.
 */
@Serializable
@CommonParcelize
data class InsuranceEligibilityAndContentFlex(
    val insuranceEligibilityData: List<InsuranceEligibilityResult>,
    val insuranceContent: List<FlexContentResult>
) : Parcelable {

    // Replaces the "%s" placeholders in the flex content texts with the rounded-up charges.
    private fun fillValuesInFlexContent(
        insuranceEligibilityResult: InsuranceEligibilityResult,
        flexContentUnFilled: FlexContentResult
    ): FlexContentResult {
        val onPageCardContent = flexContentUnFilled.content.flexOnPageCardContent
        val popUpContent = flexContentUnFilled.content.flexPopUpContent
        val stickyBannerContent = flexContentUnFilled.content.flexStickyNudgeContent
        val comparisonContent = flexContentUnFilled.content.flexComparisonContent
        // These charges supply every substituted number. Each value is rounded up with ceil and
        // then converted to Int, so 149.1 becomes "150" and 150.0 stays "150". Kotlin's
        // Double.toInt clamps values out of Int range and turns NaN into 0.
        val insuranceValue = insuranceEligibilityResult.insuranceCharges
        val bannerContent = flexContentUnFilled.content.flexBannerContent
        val srpPopUpContent = flexContentUnFilled.content.flexSrpPopUpContent
        val waitlistPopUpContent = flexContentUnFilled.content.flexPopUpWaitlistContent
        val homepageContent = flexContentUnFilled.content.flexHomePageContent
        // Type and plan name carry over as is. Charge texts and the sticky nudge description get
        // the per-traveller charge, and refund texts get the total refund value. The SRP popup,
        // banner and home page sections pass through unchanged. Because replace is called with
        // ignoreCase = true, an uppercase "%S" is filled too, and every occurrence in a string is
        // replaced.
        return FlexContentResult(
            insuranceType = flexContentUnFilled.insuranceType,
            insurancePlanName = flexContentUnFilled.insurancePlanName,
            content = FlexContentResult.FlexContent(
                flexOnPageCardContent = onPageCardContent.copy(
                    optInText = onPageCardContent.optInText.copy(
                        approxRefundText =
                        onPageCardContent.optInText.approxRefundText.replace(
                            "%s",
                            ceil(insuranceValue.totalRefundValue).toInt().toString(),
                            true
                        )
                    ),
                    perPersonInsuranceChargeText = onPageCardContent
                        .perPersonInsuranceChargeText
                        .replace(
                            "%s",
                            ceil(insuranceValue.perTravellerCharge).toInt().toString(),
                            true
                        )
                ),
                flexComparisonContent = comparisonContent.copy(
                    perPersonInsuranceChargeText = comparisonContent
                        .perPersonInsuranceChargeText
                        .replace(
                            "%s",
                            ceil(insuranceValue.perTravellerCharge).toInt().toString(),
                            true
                        ),
                    approxRefundText = comparisonContent.approxRefundText.replace(
                        "%s",
                        ceil(insuranceValue.totalRefundValue).toInt().toString(),
                        true
                    ),
                    comparisonTableDetailsWithValue = getFilledComparisonTableDetailsWithValue(
                        comparisonContent,
                        insuranceValue
                    )
                ),
                flexPopUpContent = popUpContent.copy(
                    perPersonInsuranceChargeText = popUpContent
                        .perPersonInsuranceChargeText
                        .replace(
                            "%s",
                            ceil(insuranceValue.perTravellerCharge).toInt().toString(),
                            true
                        ),
                    approxRefundText = popUpContent.approxRefundText.replace(
                        "%s",
                        ceil(insuranceValue.totalRefundValue).toInt().toString(),
                        true
                    )
                ),
                flexStickyNudgeContent = stickyBannerContent.copy(
                    description = stickyBannerContent.description.replace(
                        "%s",
                        ceil(insuranceValue.perTravellerCharge).toInt().toString(),
                        true
                    )
                ),
                flexSrpPopUpContent = srpPopUpContent,
                flexBannerContent = bannerContent,
                flexPopUpWaitlistContent = waitlistPopUpContent.copy(
                    perPersonChargeText = waitlistPopUpContent
                        .perPersonChargeText
                        .replace(
                            "%s",
                            ceil(insuranceValue.perTravellerCharge).toInt().toString(),
                            true
                        ),
                    approxRefundText = waitlistPopUpContent.approxRefundText.replace(
                        "%s",
                        ceil(insuranceValue.totalRefundValue).toInt().toString(),
                        true
                    )
                ),
                flexHomePageContent = homepageContent
            )

        )
    }

    /**
     * Rebuilds the comparison table row by row, keeping row order and count. Value rows must hold
     * a label at index 0 and two value columns at 1 and 2. The rebuilt row keeps only these three
     * entries, and a row with fewer than three entries throws IndexOutOfBoundsException.
     */
    private fun getFilledComparisonTableDetailsWithValue(
        comparisonContent: FlexContentResult.FlexComparisonContent,
        insuranceValue: InsuranceEligibilityResult.InsuranceCharges
    ): FlexContentResult.ComparisonTableDetails {
        val list = mutableListOf<FlexContentResult.FlexComparisonTableItem>()
        comparisonContent.comparisonTableDetailsWithValue.tableRows.forEach {
            when (it.type) {
                FlexContentResult.FlexComparisonRowTypeEnum.VALUE_ROW_CANCELLATION -> {
                    // The first value column of a cancellation row is always filled with 0. The
                    // second column gets the rounded-up cancellation amount, for example 240.5
                    // gives "241".
                    val firstText = it.content[1].replace(
                        "%s",
                        0.toString(),
                        true
                    )
                    val secondText = it.content[2].replace(
                        "%s",
                        ceil(insuranceValue.cancellationAmount).toInt().toString(),
                        true
                    )
                    list.add(
                        it.copy(
                            content = listOf(
                                it.content[0],
                                firstText,
                                secondText
                            )
                        )
                    )
                }

                // In refund rows, column 1 shows the total refund and column 2 the IRCTC refund,
                // both rounded up.
                FlexContentResult.FlexComparisonRowTypeEnum.VALUE_ROW_REFUND -> {
                    val firstText = it.content[1].replace(
                        "%s",
                        ceil(insuranceValue.totalRefundValue).toInt().toString(),
                        true
                    )
                    val secondText = it.content[2].replace(
                        "%s",
                        ceil(insuranceValue.irctcRefundValue).toInt().toString(),
                        true
                    )
                    list.add(
                        it.copy(
                            content = listOf(
                                it.content[0],
                                firstText,
                                secondText
                            )
                        )
                    )
                }

                else -> {
                    // Rows of any other type are added unchanged, in their original position.
                    list.add(it)
                }
            }
        }
        // Only tableRows is replaced, and all other fields of the table details are copied over.
        return comparisonContent.comparisonTableDetailsWithValue.copy(tableRows = list)
    }

    /**
     * Returns null unless both lists contain a flex entry. The type is uppercased before
     * comparing, so "flex" or "Flex" also match, and when several entries match only the first in
     * list order is used. The eligibility entry and the content entry are each chosen by type
     * alone, not matched to each other.
     */
    fun getFilledValuesFLexContent(): InsuranceEligibilityAndContentFlexFilled? {
        val eligibilityFlexData =
            insuranceEligibilityData.firstOrNull { eleData ->
                eleData.insuranceType.uppercase() == "FLEX"
            }
        val flexContent =
            insuranceContent.firstOrNull { eleData ->
                eleData.insuranceType.uppercase() == "FLEX"
            }
        return if (eligibilityFlexData != null && flexContent != null) {
            val filledFlexContent = fillValuesInFlexContent(
                insuranceEligibilityResult = eligibilityFlexData,
                flexContentUnFilled = flexContent
            )
            // The chosen eligibility entry is returned unchanged beside the filled content, so
            // callers can still read the raw, unrounded charges.
            InsuranceEligibilityAndContentFlexFilled(
                insuranceEligibilityData = eligibilityFlexData,
                flexContentFilled = filledFlexContent
            )
        } else {
            null
        }
    }
}
