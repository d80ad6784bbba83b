/*
 * Gson model for a confirmation popup: heading, benefit rows and two button labels.
 */
package com.bradevik.lite.trainbooking.travelGuarantee

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must handle missing keys.
 */
@Keep
data class ConfirmationPopup(
    @SerializedName("heading") val heading: String?,
    @SerializedName("benefits") val benefitList: List<BenefitItem>?,
    @SerializedName("buttonText") val positiveButtonText: String?,
    @SerializedName("additionalButtonText") val negativeButtonText: String?
)
