/*
 * Serializable response holding a private content value, with a nested serializable pop-up model
 * made of display texts and URLs.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

@Serializable
class FcfContentsResponse(private val content: FcfContent) {

    @Serializable
    data class FcfPopUpContent(
        val title: String,
        val socialProofIconUrl: String,
        val benefitText: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val infoIconRedirectionUrl: String,
        val strikethroughPerPersonChargeText: String? = null,
    )
}
