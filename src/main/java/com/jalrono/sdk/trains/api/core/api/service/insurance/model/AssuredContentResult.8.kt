/*
 * Holds an insurance result that kotlinx.serialization can encode and that is declared Parcelable,
 * with a nested type carrying the texts and links of a waitlist pop-up.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Type and plan name may be null, while content is private, so only code inside this class can
 * read it.
 */
@Serializable
@CommonParcelize
data class AssuredContentResult(
    val insuranceType: String?,
    val insurancePlanName: String?,
    private val content: AssuredContent,
) : Parcelable {

    /**
     * Every field is a non-null String with no default, so decoding fails when any named JSON key
     * is absent.
     */
    @Serializable
    @CommonParcelize
    data class AssuredPopUpWaitlistContent(
        @SerialName("quickTipIconUrl")
        val quickTipIconUrl: String,
        @SerialName("title")
        val title: String,
        @SerialName("benefitText")
        val benefitText: String,
        @SerialName("perPersonChargeText")
        val perPersonChargeText: String,
        @SerialName("approxRefundText")
        val approxRefundText: String,
        @SerialName("infoIconRedirectionUrl")
        val infoIconRedirectionUrl: String,
        @SerialName("positiveBtnText")
        val positiveBtnText: String,
        @SerialName("negativeBtnText")
        val negativeBtnText: String
    ) : Parcelable
}
