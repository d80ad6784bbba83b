/*
 * Holds travel-guarantee content as nested data classes that are both serializable and Parcelable,
 * so one value can be decoded from JSON and passed between Android components. The result wraps a
 * single TgContent.
 */
package com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models

import android.os.Parcelable

import com.jalrono.sdk.trains.api.CommonParcelize
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.TgContentResponse

import kotlinx.serialization.Serializable

@Serializable
@CommonParcelize
data class TgContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: TgContent,
) : Parcelable {
    @Serializable
    @CommonParcelize
    data class TgTermsAndConditions(
        val title: String,
        val infoText: String,
        val terms: List<String>,
        val tncUrl: String,
    ) : Parcelable

    /**
     * Differs from TgTermsAndConditions only in holding TgContentResponse.TgTerm objects instead
     * of plain strings.
     */
    @Serializable
    @CommonParcelize
    data class TgTermsAndConditionsV2(
        val title: String,
        val infoText: String,
        val terms: List<TgContentResponse.TgTerm>,
        val tncUrl: String,
    ) : Parcelable

    /**
     * Both terms fields are nullable, so either, both or neither may be present; contentUrls and
     * splitUpCodes may also be null.
     */
    @Serializable
    @CommonParcelize
    data class TgContent(
        val pitch: String,
        val termsAndConditions: TgTermsAndConditions?,
        val termsAndConditionsv2: TgTermsAndConditionsV2?,
        val contentUrls: List<String>?,
        val amount: Double,
        val currency: String,
        val splitUpCodes: List<String>?,
    ) : Parcelable
}
