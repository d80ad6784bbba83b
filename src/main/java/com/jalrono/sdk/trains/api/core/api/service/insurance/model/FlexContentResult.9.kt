/*
 * Pairs an insurance type and plan name with flex content, and can be both serialized with
 * kotlinx.serialization and passed as an Android Parcelable.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable

import com.jalrono.sdk.trains.api.CommonParcelize

import kotlinx.serialization.Serializable

/**
 * The content field is private, yet the generated equals still compares it.
 */
@CommonParcelize
@Serializable
data class FlexContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    private val content: FlexContent
) : Parcelable {

    /**
     * Every field has a default, so missing keys decode to empty text, or to null for the
     * redirection URL.
     */
    @CommonParcelize
    @Serializable
    data class FlexPopUpWaitlistContent(
        val title: String = "",
        val flexIconUrl: String = "",
        val quickTipIconUrl: String = "",
        val positiveBtnText: String = "",
        val negativeBtnText: String = "",
        val benefitText: String = "",
        val perPersonChargeText: String = "",
        val infoIconRedirectionUrl: String? = null,
        val approxRefundText: String = ""
    ) : Parcelable
}
