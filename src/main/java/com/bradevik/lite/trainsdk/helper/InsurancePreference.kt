package com.bradevik.lite.trainsdk.helper

import androidx.annotation.Keep
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource

/**
 * What the user last chose for one insurance type, kept (as JSON, by InsurancePreferenceHelper)
 * under the type's name in the default preferences' "insurance_preference_map".
 */
@Keep
data class InsurancePreference(
    val isOpted: Boolean,
    val type: String,
    val insuranceSource: String,
    val timestamp: Long
) {
    companion object {
        /** The choice made now. */
        @JvmStatic
        fun create(isOpted: Boolean, type: SelectedInsuranceType, insuranceSource: InsuranceSource): InsurancePreference =
            InsurancePreference(isOpted, type.name, insuranceSource.value, System.currentTimeMillis())
    }
}
