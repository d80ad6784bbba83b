/*
 * Defines kotlinx.serialization models for a response whose one content field wraps FcfContent,
 * plus two nested text shapes.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

@Serializable
internal class FcfContentsResponse(
    val content: FcfContent
) {
    /**
     * Every field is required, so decoding fails unless all eight keys are present.
     */
    @Serializable
    data class InsuranceUrgencyNudgeOnNoSelectedContent(
        val iconUrl: String,
        val header: String,
        val negativeCtaText: String,
        val positiveCtaText: String,
        val positiveApproxRefundText: String,
        val negativeApproxRefundText: String,
        val listOfCancellationInfoLosses: List<String>,
        val infoIconRedirectionUrl: String
    )

    /**
     * Only title is required, and both texts default to null when they are absent.
     */
    @Serializable
    data class NoFcfText(
        val title: String,
        val approxRefundText: String? = null,
        val cancellationWarningText: String? = null
    )
}
