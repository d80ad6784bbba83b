/*
 * Holds the text and icon URLs for an insurance plan's flex offer, nested as result, content, then
 * pop-up and call-to-action parts. Every nested type carries the same serialization and Parcelable
 * support as the outer one, so the whole tree can be decoded and passed along together.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * All fields are non-null and have no defaults, so decoding fails if any key is missing.
 */
@CommonParcelize
@Serializable
data class FlexContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: FlexContent
) : Parcelable {
    @CommonParcelize
    @Serializable
    data class FlexContent(
        val ctaText: String,
        val flexPopUpContent: FlexPopUpContent,
        val flexCTAContent: FlexCTAContent
    ) : Parcelable

    @CommonParcelize
    @Serializable
    data class FlexPopUpContent(
        val iconUrl: String,
        val title: String,
        val socialProofText: String,
        val description: String,
        val descriptionIcon: String,
        val perPersonInsuranceChargeText: String,
        val approxRefundText: String,
        val approxRefundIconUrl: String,
        val positiveBtnText: String,
        val negativeBtnText: String
    ) : Parcelable

    /**
     * isTravelInsuranceIn is the only non-text field in the whole model.
     */
    @CommonParcelize
    @Serializable
    data class FlexCTAContent(
        val title: String,
        val subTitle: String,
        val isTravelInsuranceIn: Boolean,
        val refundableSubTitle: String
    ) : Parcelable
}
