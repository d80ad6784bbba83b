/*
 * Picks the travel-guarantee entry out of the eligibility list and out of the content list, then
 * builds a copy of that content with charge amounts written into its text templates. The
 * filledValuesTgContent getter does the matching and hands both entries to fillValuesInTgContent.
 * That method copies each content section and formats templates with amounts from the eligibility
 * charges, each rounded up to a whole number. Tooltip lists go through mapToolTip, which chooses
 * the amount from each point's type. The class holds no mutable state, so the getter rebuilds the
 * result on every access.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import android.os.Parcel
import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityResult
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.TgContentResult
import com.jalrono.sdk.trains.api.core.internal.utils.stringUtils.format
import kotlinx.serialization.Serializable
import kotlin.math.ceil

/**
 * Serializable and parcelable holder for both lists as received. Only the travel-guarantee entries
 * in them are read, and only through filledValuesTgContent.
 */
@Serializable
@CommonParcelize
data class TgContentAndEligibility(
    val tgEligibilityData: List<InsuranceEligibilityResult>,
    val tgContent: List<TgContentResult>
) : Parcelable {

    // Travel guarantee eligibility paired with its content, with the charges filled into the content texts
    val filledValuesTgContent: TgEligibilityAndContentFilled?
        get() {
            // Case-insensitive match, because both sides are uppercased before comparing. Only the
            // first matching entry is used, and any later duplicates are ignored.
            val tgEligibilityData: InsuranceEligibilityResult? =
                tgEligibilityData.filter { it.insuranceType.uppercase() == "TRAVEL_GUARANTEE" }
                    .firstOrNull()
            // Matched the same way as the eligibility entry, so lowercase or mixed-case insurance
            // types are still found.
            val tgContent: TgContentResult? = tgContent.filter {
                it.insuranceType.uppercase() == "TRAVEL_GUARANTEE"
            }.firstOrNull()

            // Both entries are needed, because the templates come from the content and the amounts
            // come from the eligibility charges.
            return if (tgEligibilityData != null && tgContent != null) {
                val unfilledContent = tgContent
                val eligibilityData = tgEligibilityData
                val filledTgContent =
                    fillValuesInTgContent(eligibilityData, unfilledContent)
                TgEligibilityAndContentFilled(
                    eligibilityData,
                    filledTgContent,
                )
            } else {
                // When either list lacks a travel-guarantee entry, the getter gives null instead
                // of content with unfilled templates.
                null
            }
        }

    /**
     * Returns a new TgContentResult that keeps the insurance type and plan name. Sections with
     * placeholders are copied with formatted text, and the rest are passed through unchanged.
     * Every amount is rounded up with ceil before toInt, so a per-traveller charge of 12.3 is
     * shown as 13 and 12.0 stays 12.
     */
    private fun fillValuesInTgContent(
        tgEligibilityResult: InsuranceEligibilityResult,
        tgContentUnFilled: TgContentResult
    ): TgContentResult {
        val onPageCardContent = tgContentUnFilled.content.tgOnPageCardContent
        val popUpContent = tgContentUnFilled.content.tgPopUpContent
        val stickyNudgeContent = tgContentUnFilled.content.tgStickyNudgeContent
        val insuranceCharge = tgEligibilityResult.insuranceCharges
        val srpContent = tgContentUnFilled.content.tgSrpContent
        val unavailableContent = tgContentUnFilled.content.tgUnavailableContent
        val labelContent = tgContentUnFilled.content.tgLabelContent
        val tripListingContent = tgContentUnFilled.content.tgTripListingContent
        val tripDetailPageContent = tgContentUnFilled.content.tgTripDetailPageContent
        val onPageCardContentV2 = tgContentUnFilled.content.tgOnPageCardContentV2
        val popUpContentV2 = tgContentUnFilled.content.tgPopUpContentV2
        val tgCancellationPopupOptedTg = tgContentUnFilled.content.tgCancellationPopupOptedTg
        val tgCancellationPopupBookedWithCoupon =
            tgContentUnFilled.content.tgCancellationPopupBookedWithCoupon
        // Computed once because it is used twice: as the V2 popup's per-person text and appended
        // after its subHeaderLabel with a space. When tgPopUpContentV2 is null, an empty template
        // is formatted instead, and the result is not used.
        val perPersonInsuranceText = String.format(
            tgContentUnFilled.content.tgPopUpContentV2?.perPersonInsuranceChargeText ?: "",
            ceil((insuranceCharge.perTravellerCharge)).toInt()
        )

        // Like the SRP, label, listing, trip-detail and cancellation-popup sections, the home page
        // content is passed through without formatting.
        val homeScreenNudge = tgContentUnFilled.content.tgHomePageContent
        val popUpContentV3 = tgContentUnFilled.content.tgPopUpContentV3
        return TgContentResult(
            tgContentUnFilled.insuranceType,
            tgContentUnFilled.insurancePlanName,
            TgContentResult.TgContent(
                tgPopUpContentV3 = popUpContentV3?.let {
                    // V3 popup content is filled only when present. A null section stays null in
                    // the result.
                    fillTheValuesInTgPopUpContentV3(
                        it,
                        insuranceCharge
                    )
                },
                tgOnPageCardContentV2 = onPageCardContentV2?.copy(
                    approxRefundTextWithAmount = String.format(
                        onPageCardContentV2.approxRefundTextWithAmount ?: "",
                        ceil(insuranceCharge.totalRefundValue).toInt()
                    ),
                    optInText = onPageCardContentV2.optInText.copy(
                        perPersonInsuranceChargeText = String.format(
                            onPageCardContentV2.optInText.perPersonInsuranceChargeText ?: "",
                            ceil(insuranceCharge.perTravellerCharge).toInt()
                        )
                    ),
                    optOutText = onPageCardContentV2.optOutText.copy(
                        approxRefundTextForNoSection = onPageCardContentV2.optOutText.approxRefundTextForNoSection?.let {
                            // Formatted with the IRCTC refund value, not the total refund. A null
                            // template stays null.
                            String.format(
                                it,
                                ceil(insuranceCharge.irctcRefundValue).toInt()
                            )
                        },
                        toolTipPointsWithoutTg = onPageCardContentV2.optOutText.toolTipPointsWithoutTg?.let {
                            // The optional "without TG" tooltip list of the V2 card goes through
                            // the same type-based filling as the V3 lists. A null list stays null.
                            mapToolTip(it,insuranceCharge)
                        }
                    ),
                    refundToSourceLabel = String.format(
                        onPageCardContentV2.refundToSourceLabel ?: "",
                        ceil(insuranceCharge.refundToOriginalSource ?: (0.0)).toInt()
                    ),
                    refundToCouponLabel = String.format(
                        onPageCardContentV2.refundToCouponLabel ?: "",
                        ceil(insuranceCharge.refundAsCoupon ?: (0.0)).toInt()
                    ),
                ),
                tgOnPageCardContent = onPageCardContent.copy(
                    refundDetailsText = String.format(
                        onPageCardContent.refundDetailsText,
                        ceil(insuranceCharge.refundToOriginalSource ?: (0.0)).toInt(),
                        ceil(insuranceCharge.refundAsCoupon ?: (0.0)).toInt()
                    ),
                    optInText = onPageCardContent.optInText.copy(
                        perPersonInsuranceChargeText = String.format(
                            onPageCardContent.optInText.perPersonInsuranceChargeText,
                            ceil(insuranceCharge.perTravellerCharge).toInt()
                        )

                    )
                ),
                tgPopUpContent = popUpContent.copy(
                    refundDetailsText = String.format(
                        popUpContent.refundDetailsText,
                        ceil(insuranceCharge.refundToOriginalSource ?: (0.0)).toInt(),
                        ceil(insuranceCharge.refundAsCoupon ?: (0.0)).toInt()
                    )
                ),
                tgPopUpContentV2 = popUpContentV2?.copy(
                    perPersonInsuranceChargeText = perPersonInsuranceText,
                    approxRefundTextWithAmount = String.format(
                        popUpContentV2.approxRefundTextWithAmount,
                        ceil(insuranceCharge.totalRefundValue).toInt()
                    ),
                    subHeaderLabel = popUpContentV2.subHeaderLabel + " " + perPersonInsuranceText,
                    refundToSourceLabel = String.format(
                        popUpContentV2.refundToSourceLabel,
                        ceil(insuranceCharge.refundToOriginalSource ?: (0.0)).toInt()
                    ),
                    refundToCouponLabel = String.format(
                        popUpContentV2.refundToCouponLabel,
                        ceil(insuranceCharge.refundAsCoupon ?: (0.0)).toInt()
                    )

                ),
                tgHomePageContent = homeScreenNudge,
                tgStickyNudgeContent = stickyNudgeContent.copy(description = String.format(
                    stickyNudgeContent.description,
                    ceil(insuranceCharge.perTravellerCharge).toInt()
                )),
                tgSrpContent = srpContent,
                tgUnavailableContent = unavailableContent,
                tgLabelContent = labelContent,
                tgTripListingContent = tripListingContent,
                tgTripDetailPageContent = tripDetailPageContent,
                tgCancellationPopupBookedWithCoupon = tgCancellationPopupBookedWithCoupon,
                tgCancellationPopupOptedTg = tgCancellationPopupOptedTg
            )
        )
    }

    /**
     * Fills the V3 popup. The "with TG" text gets the total refund value and the "without TG" text
     * gets the IRCTC refund value, so the two amounts can be set side by side. Both tooltip lists
     * are rebuilt by mapToolTip with the same charges.
     */
    private fun fillTheValuesInTgPopUpContentV3(
        tgPopUpContentV3: TgContentResult.TgPopUpContentV3,
        eligibilityCharges: InsuranceEligibilityResult.InsuranceCharges
    ): TgContentResult.TgPopUpContentV3 {
        return tgPopUpContentV3.copy(
            approxRefundTextWithTG = String.format(
                tgPopUpContentV3.approxRefundTextWithTG,
                ceil(eligibilityCharges.totalRefundValue).toInt()
            ),
            approxRefundTextWithoutTG = String.format(
                tgPopUpContentV3.approxRefundTextWithoutTG,
                ceil(eligibilityCharges.irctcRefundValue).toInt()
            ),
            toolTipPointsWithTg = mapToolTip(tgPopUpContentV3.toolTipPointsWithTg, eligibilityCharges),
            toolTipPointsWithoutTg = mapToolTip(tgPopUpContentV3.toolTipPointsWithoutTg, eligibilityCharges)
        )

    }
    /**
     * Rebuilds each tooltip point, keeping its type and choosing the charge for its text by that
     * type. For example, a "SOURCE_AMOUNT" point is formatted with refundToOriginalSource, or with
     * 0 when that value is null. A point whose type matches none of the five cases keeps its text
     * unchanged.
     */
    private fun mapToolTip(
        toolTipPoints: List<TgContentResult.ToolTipPoint>,
        eligibilityCharges: InsuranceEligibilityResult.InsuranceCharges
    ): List<TgContentResult.ToolTipPoint> {
        // Output has the same size and order as the input list, so tooltip positions on screen are
        // preserved.
        return toolTipPoints.map {
            // Type matching here is exact and case-sensitive, unlike the uppercase match on
            // insurance type. A point typed "total_refund" falls through to the unchanged text.
            TgContentResult.ToolTipPoint(
                type = it.type,
                text = when (it.type) {
                    "CANCELLATION_AMOUNT" -> String.format(
                        it.text,
                        ceil(eligibilityCharges.cancellationAmount).toInt()
                    )

                    "TOTAL_REFUND" -> String.format(
                        it.text,
                        ceil(eligibilityCharges.totalRefundValue).toInt()
                    )

                    "IRCTC_APPROX_REFUND" -> String.format(
                        it.text,
                        ceil(eligibilityCharges.irctcRefundValue).toInt()
                    )

                    "SOURCE_AMOUNT" -> String.format(
                        it.text,
                        ceil(eligibilityCharges.refundToOriginalSource ?: (0.0)).toInt()
                    )

                    "COUPON_AMOUNT" -> String.format(
                        it.text,
                        ceil(eligibilityCharges.refundAsCoupon ?: (0.0)).toInt()
                    )

                    else -> it.text
                },
            )
        }

    }
}
