/*
 * Kotlinx-serializable response holding one required content value, plus a nested data class of
 * strings for a waitlist pop-up.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

@Serializable
class AssuredContentResponse(
    val content: AssuredContent
) {

    /**
     * Every property is a non-null String with no default, so decoding fails when any key is
     * missing or null.
     */
    @Serializable
    data class AssuredPopUpWaitlistContent(
        val quickTipIconUrl: String,
        val title: String,
        val benefitText: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val infoIconRedirectionUrl: String,
        val positiveBtnText: String,
        val negativeBtnText: String
    )
}
