/*
 * Immutable text for an insurance urgency nudge: card and pop-up copy, a personalization type
 * string, and two call-to-action labels; serializable and Parcelable.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@Serializable
@CommonParcelize
data class InsuranceUrgencyNudgeData(
    val onPageCardText: String,
    val popUpText: String,
    val personalizedType: String,
    val onPageNudgePositiveCta: String,
    val onPageNudgeNegativeCta: String
) : Parcelable
