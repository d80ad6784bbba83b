/*
 * Holds an insurance result's type, plan name and content so it can be serialized with
 * kotlinx.serialization and passed between Android components as a Parcelable.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * Type and plan name may be null, but content must always be present.
 */
@Serializable
@CommonParcelize
data class AssuredContentResult(
    val insuranceType: String?,
    val insurancePlanName: String?,
    val content: AssuredContent,
) : Parcelable {
    /**
     * Pop-up texts, icon and link URLs, where every field is a non-null string.
     */
    @Serializable
    @CommonParcelize
    data class AssuredPopUpContent(
        val title: String,
        val socialProofIconUrl: String,
        val benefitText: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val infoIconRedirectionUrl: String,
        val positiveBtnText: String,
        val negativeBtnText: String
    ) : Parcelable
}
