/*
 * Holds an insurance plan's type, name and content in a form that kotlinx.serialization can encode
 * and Android can pass as a Parcelable.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * Not a data class, so instances compare by reference.
 */
@Serializable
@CommonParcelize
class FcfContentsResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: FcfContent
) : Parcelable {

    /**
     * Equality here compares all eight fields, the list element by element.
     */
    @Serializable
    @CommonParcelize
    data class InsuranceUrgencyNudgeOnNoSelectedContent(
        val iconUrl: String,
        val header: String,
        val negativeCtaText: String,
        val positiveCtaText: String,
        val positiveApproxRefundText: String,
        val negativeApproxRefundText: String,
        val listOfCancellationInfoLosses: List<String>,
        val infoIconRedirectionUrl: String
    ) : Parcelable
}
