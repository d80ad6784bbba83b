/*
 * Gson-mapped config holding the secondary insurance auto-selection flag under the isEnabled key,
 * which defaults to false.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SecondaryInsuranceAutoSelectionConfigModel(
    @SerializedName("isEnabled") val isEnabled: Boolean = false,
)
