/*
 * Holds insurance urgency nudge data, decoded with kotlinx.serialization and Parcelable so it can
 * be passed between Android components.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.api

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@Serializable
@CommonParcelize
data class InsuranceUrgencyNudgesResponse(
    val nudgeData: List<NudgesData>
) : Parcelable {

    /**
     * Only the two text fields may be absent from the JSON, defaulting to null; decoding fails if
     * any other field is missing.
     */
    @Serializable
    @CommonParcelize
    data class NudgesData(
        val insuranceType: String,
        val onPageCardText: String? = null,
        val popUpText: String? = null,
        val personalizedType: String,
        val onPageNudgePositiveCta: String,
        val onPageNudgeNegativeCta: String
    ) : Parcelable
}
