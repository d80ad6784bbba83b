/*
 * Holds a Twid-on-FCF eligibility result that kotlinx serialization decodes and that Android can
 * pass around as a Parcelable.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * Only eligible is non-null, so callers must handle a null error, text or image URL.
 */
@Serializable
@CommonParcelize
data class TwidOnFcfEligibilityResponse(
    val error: String?,
    val eligible: Boolean,
    val stickyText: String?,
    val twidNonOptedText: String?,
    val twidOptedText: String?,
    val twidOptedSubText: String?,
    val issuerType: String?,
    val rewardType: String?,
    val earnImageUrl: String?,
    val earnStickyText: String?,
) : Parcelable
