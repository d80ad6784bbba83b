/*
 * Declares the kotlinx.serialization model of an assured-content response: one wrapper holding an
 * AssuredContent, plus a nested model for the pop-up's texts.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

/**
 * The content property has no default, so input without a "content" key fails to decode; being
 * private, other classes cannot read it.
 */
@Serializable
internal class AssuredContentResponse (private val content: AssuredContent) {

    // Texts of the assured pop-up; all fields are required when deserializing.
    @Serializable
    internal data class AssuredPopUpContent(
        val title: String,
        val socialProofIconUrl: String,
        val benefitText: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val infoIconRedirectionUrl: String,
        val positiveBtnText: String,
        val negativeBtnText: String
    )
    
}
