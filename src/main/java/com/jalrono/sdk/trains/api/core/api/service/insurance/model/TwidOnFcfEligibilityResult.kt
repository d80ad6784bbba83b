/*
 * Carries an eligibility result: a required eligible flag plus nullable error, display texts,
 * issuer type, reward type and earn image URL, serializable and parcelable; isEarnReward reads
 * only rewardType.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@CommonParcelize
@Serializable
data class TwidOnFcfEligibilityResult(
    val error : String?,
    val eligible: Boolean,
    val stickyText: String?,
    val twidNonOptedText: String?,
    val twidOptedText: String?,
    val twidOptedSubText: String?,
    val issuerType: String?,
    val rewardType: String?,
    val earnImageUrl: String?,
    val earnStickyText: String?,
) : Parcelable {
    fun isEarnReward(): Boolean {
        // The match is case-sensitive, and a null rewardType gives false rather than throwing.
        return rewardType.equals(other = "earn")
    }
}
