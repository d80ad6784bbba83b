/*
 * Models a train insurance eligibility response, decoded from JSON with kotlinx.serialization and
 * passed between Android components as a Parcelable. A nested charges object carries the amounts,
 * and SerialName maps JSON keys that differ from the property names.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import android.os.Parcel
import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.Metadata
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * meta defaults to null, so a response without that key still decodes.
 */
@CommonParcelize
@Serializable
data class InsuranceEligibilityResponse(
    val insuranceType: String,
    val insurancePlanName: String,
    val insuranceCharges: InsuranceCharges,
    val meta: Metadata? = null
) : Parcelable {
    /**
     * Keys for premiumRefundCutOff and the last two fields may be absent, giving 0 or null; every
     * other field must appear in the JSON.
     */
    @CommonParcelize
    @Serializable
    data class InsuranceCharges(
        val perTravellerCharge: Double,
        val totalRefundValue: Double,
        val totalCharge: Double,
        @SerialName("totalIrctcCancellationCharge") val cancellationAmount: Double,
        @SerialName("totalIrctcRefundValue") val irctcRefundValue: Double,
        @SerialName("showIrctcCancellationCharges") val isCancellationFeeGreaterThanFlexFee: Boolean,
        val totalPromotionalRefundValue: Double?,
        val totalFare: Double?,
        val refundToOriginalSource: Double?,
        val refundAsCoupon: Double?,
        val premiumRefundCutOff: Int = 0,
        @SerialName("totalDiscountonPreimum") val totalDiscountOnPremium: Double? = null,
        val originalPremiumValue: Double? = null
    ) : Parcelable
}
