/*
 * Holds the insurance contents result for a train booking, with nested text and quick-tip types
 * that kotlinx.serialization can decode and Android can pass as Parcelable.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable

import com.jalrono.sdk.trains.api.CommonParcelize

import kotlinx.serialization.Serializable

@Serializable
@CommonParcelize
data class FcfContentsResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: FcfContent
) : Parcelable {

    /**
     * Non-null strings are required when decoding; the discount and strikethrough texts default to
     * null, so input may omit them.
     */
    @Serializable
    @CommonParcelize
    data class FcfText(
        val title: String,
        val benefitText: String,
        val preChartTerm: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val infoIconRedirectionUrl: String,
        val fcfDiscountText: String? = null,
        val strikethroughPerPersonChargeText: String? = null
    ) : Parcelable

    /**
     * Both fields are required, so input missing either fails to decode.
     */
    @Serializable
    @CommonParcelize
    data class FcfWaitlistQuickTipContent(
        val quickTipIconUrl: String,
        val quickTipText: String
    ) : Parcelable
}
