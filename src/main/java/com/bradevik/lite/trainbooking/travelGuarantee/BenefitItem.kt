/*
 * Gson model for one benefit row, mapping JSON imageUrl to iconUrl.
 */
package com.bradevik.lite.trainbooking.travelGuarantee

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BenefitItem(
    @SerializedName("imageUrl") val iconUrl: String,
    @SerializedName("text") val text: String
)
