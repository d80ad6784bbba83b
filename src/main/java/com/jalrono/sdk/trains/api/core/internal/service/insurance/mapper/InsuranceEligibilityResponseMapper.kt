/*
 * Turns the insurancePremiums list of an eligibility wrapper into InsuranceEligibilityResult
 * objects, one per premium entry and in the same order. Every charge field is copied unchanged.
 * Only the metadata flag gets a default value.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.mapper

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.Metadata
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligbilityResponseListWrapper
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

/**
 * Has no fields, so one instance can map any number of wrappers without carrying data between
 * calls.
 */
internal class InsuranceEligibilityResponseMapper :
    Mapper<InsuranceEligbilityResponseListWrapper, List<InsuranceEligibilityResult>> {

    /**
     * An empty insurancePremiums list gives an empty result list. If an entry's meta is null, or
     * its showLowerChangesDisclaimer is null, the flag becomes false. For example, an entry with
     * no meta block yields Metadata(showLowerChangesDisclaimer = false).
     */
    override fun mapTo(dataModel: InsuranceEligbilityResponseListWrapper): List<InsuranceEligibilityResult> {
        // Only the insurancePremiums list of the wrapper is read, and each entry becomes exactly
        // one result.
        return dataModel.insurancePremiums.map { insurancePremiumDetails ->
            InsuranceEligibilityResult(
                insuranceType = insurancePremiumDetails.insuranceType,
                insurancePlanName = insurancePremiumDetails.insurancePlanName,
                insuranceCharges = InsuranceEligibilityResult.InsuranceCharges(
                    perTravellerCharge = insurancePremiumDetails.insuranceCharges.perTravellerCharge,
                    totalRefundValue = insurancePremiumDetails.insuranceCharges.totalRefundValue,
                    totalCharge = insurancePremiumDetails.insuranceCharges.totalCharge,
                    cancellationAmount = insurancePremiumDetails.insuranceCharges.cancellationAmount,
                    irctcRefundValue = insurancePremiumDetails.insuranceCharges.irctcRefundValue,
                    isCancellationFeeGreaterThanFlexFee = insurancePremiumDetails.insuranceCharges.isCancellationFeeGreaterThanFlexFee,
                    totalPromotionalRefundValue = insurancePremiumDetails.insuranceCharges.totalPromotionalRefundValue,
                    totalFare = insurancePremiumDetails.insuranceCharges.totalFare,
                    refundToOriginalSource = insurancePremiumDetails.insuranceCharges.refundToOriginalSource,
                    refundAsCoupon = insurancePremiumDetails.insuranceCharges.refundAsCoupon,
                    premiumRefundCutOff = insurancePremiumDetails.insuranceCharges.premiumRefundCutOff,
                    totalDiscountOnPremium = insurancePremiumDetails.insuranceCharges.totalDiscountOnPremium,
                    originalPremiumValue = insurancePremiumDetails.insuranceCharges.originalPremiumValue
                ),
                meta = Metadata(
                    showLowerChangesDisclaimer = insurancePremiumDetails.meta?.showLowerChangesDisclaimer ?: false
                )
            )
        }
    }
}
