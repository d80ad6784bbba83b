/*
 * Models a serialized response that holds one FcfContent value, plus a nested model with the
 * texts, URLs and button labels for the waitlist pop-up.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

/**
 * In the nested model, only the strikethrough charge text may be absent from the input; it then
 * decodes as null.
 */
@Serializable
class FcfContentsResponse(
    private val content: FcfContent
) {
    /**
     * This is Pop Up Content Data Model inside which Pop Up Content Data is Provided for Fcf Waitlist Experience
     */
    @Serializable
    data class FcfPopUpWaitlistContent(
        val quickTipIconUrl: String,
        val title: String,
        val benefitText: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val infoIconRedirectionUrl: String,
        val positiveBtnText: String,
        val negativeBtnText: String,
        val strikethroughPerPersonChargeText: String? = null
    )

}
