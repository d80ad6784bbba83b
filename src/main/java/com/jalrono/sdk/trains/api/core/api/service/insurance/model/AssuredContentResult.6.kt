/*
 * Carries one insurance plan's type, plan name and content, and is both serializable and
 * Parcelable, so it can be decoded from data and passed between Android components.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@Serializable
@CommonParcelize
data class AssuredContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: AssuredContent
) : Parcelable {

    /**
     * The two nullable fields default to null, so decoding succeeds when they are absent; every
     * other field must be present in the input.
     */
    @CommonParcelize
    @Serializable
    data class AssuredOnPageCardContent(
        val title: String,
        val iconUrl: String,
        val socialProofIconUrl: String,
        val collapsedTitle: String,
        val collapsedSubTitle: String,
        val assuredText: AssuredText,
        val assuredMaxText: AssuredMaxText? = null,
        val noAssuredText: NoAssuredText,
        val assuredWaitlistQuickTipContent: AssuredWaitlistQuickTipContent,
        val assuredTermsAndConditions: InsuranceTermsAndConditions? = null
    ) : Parcelable {

    }
}
