/*
 * Carries insurance nudge entries in a form that can be both serialized and passed through Android
 * parcels.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@Serializable
@CommonParcelize
data class InsuranceUrgencyNudgesResult(
    val nudgeData: List<NudgesData>
) : Parcelable {

    /**
     * Only the card and pop-up texts may be absent, defaulting to null; deserialization requires
     * every other field.
     */
    @Serializable
    @CommonParcelize
    data class NudgesData(
        val insuranceType: String,
        val onPageCardText: String? = null,
        val popUpText: String? = null,
        val personalizedType: String,
        val onPageNudgePositiveCta: String,
        val onPageNudgeNegativeCta: String,
    ) : Parcelable
}
