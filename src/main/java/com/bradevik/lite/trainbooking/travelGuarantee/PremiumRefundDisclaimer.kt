/*
 * Gson model for a premium refund disclaimer, nesting an optional ConfirmationPopup whose benefits
 * are BenefitItem rows.
 */
package com.bradevik.lite.trainbooking.travelGuarantee

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * JSON couponValue maps to refundValue, and every field except confirmationPopup is non-null.
 */
@Keep
data class PremiumRefundDisclaimer(
    @SerializedName("heading") val heading: String,
    @SerializedName("noteUrl") val noteUrl: String,
    @SerializedName("buttonText") val buttonText: String,
    @SerializedName("timeLeft") val timeLeft: String,
    @SerializedName("confirmationPopup") val confirmationPopup : ConfirmationPopup?,
    @SerializedName("couponValue") val refundValue: String
)
