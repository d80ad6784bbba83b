/*
 * Holds one insurance eligibility result as an immutable value that kotlinx.serialization can
 * encode and decode and Android can put in a Parcel, so its nested charges type must support both
 * too.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * Only meta has a default, so it alone may be left out when decoding.
 */
@Serializable
@CommonParcelize
data class InsuranceEligibilityResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val insuranceCharges: InsuranceCharges,
    val meta: Metadata? = null
) : Parcelable {
    /**
     * premiumRefundCutOff falls back to 0, and the two premium fields fall back to null, when they
     * are absent from decoded input.
     */
    @Serializable
    @CommonParcelize
    data class InsuranceCharges(
        val perTravellerCharge: Double,
        val totalRefundValue: Double,
        val totalCharge: Double,
        val cancellationAmount: Double,
        val irctcRefundValue: Double,
        val isCancellationFeeGreaterThanFlexFee: Boolean,
        val totalPromotionalRefundValue: Double?,
        val totalFare: Double?,
        val refundToOriginalSource: Double?,
        val refundAsCoupon: Double?,
        val premiumRefundCutOff: Int = 0,
        val totalDiscountOnPremium: Double? = null,
        val originalPremiumValue: Double? = null
    ) : Parcelable

}
