/*
 * Gson model for one info entry with title text, description and image URL.
 */
package com.bradevik.lite.trainbooking.travelGuarantee

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InfoItem(
    @SerializedName("text") val text: String,
    @SerializedName("description") val description: String,
    @SerializedName("imageUrl") val imageUrl: String,
)
