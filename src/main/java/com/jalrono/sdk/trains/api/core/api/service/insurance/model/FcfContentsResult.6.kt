/*
 * Holds an insurance plan's content result, marked for kotlinx serialization and Android
 * Parcelable so one object can be decoded from serialized data and passed through Android bundles.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable

import com.jalrono.sdk.trains.api.CommonParcelize

import kotlinx.serialization.Serializable

/**
 * Only insuranceType may be null, so decoding needs insurancePlanName and content present.
 */
@Serializable
@CommonParcelize
data class FcfContentsResult(
    val insuranceType: String?,
    val insurancePlanName: String,
    val content: FcfContent,
) : Parcelable {

    /**
     * Every field must be present when decoding except strikethroughPerPersonChargeText, which
     * becomes null when absent.
     */
    @Serializable
    @CommonParcelize
    data class FcfPopUpWaitlistContent(
        val title: String,
        val quickTipIconUrl: String,
        val benefitText: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val infoIconRedirectionUrl: String ,
        val positiveBtnText: String,
        val negativeBtnText: String,
        val strikethroughPerPersonChargeText: String? = null
    ) : Parcelable

}
