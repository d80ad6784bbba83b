/*
 * Gson reads an optional insurance type name and a text into this Serializable model. The
 * insuranceType getter then turns the raw name into the enum.
 */
package com.jalrono.ct.commons.feature.runningstatus.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class AncillaryMetadata(
    @SerializedName("insuranceType") private val mInsuranceType: String?,
    @SerializedName("text") val text: String?,
) : Serializable {

    // Falls back to TRAVEL_GUARANTEE when the stored type matches no enum constant
    val insuranceType: InsuranceType
        get() = mInsuranceType?.let {
            // The name must match a constant exactly, including case, so a value that differs only
            // in case takes the default.
            InsuranceType.values().find { insuranceType ->
                insuranceType.name == mInsuranceType
            }?.let {
                InsuranceType.valueOf(mInsuranceType.uppercase())
            }
        } ?: InsuranceType.TRAVEL_GUARANTEE
}
