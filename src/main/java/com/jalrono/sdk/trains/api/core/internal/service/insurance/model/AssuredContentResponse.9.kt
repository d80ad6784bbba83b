/*
 * Defines kotlinx-serializable insurance content models: a response wrapper keeping one nullable
 * content value private, and two nested data classes that hold only non-null text and link
 * strings.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

@Serializable
class AssuredContentResponse(private val content: AssuredContent?) {

    /**
     * No field has a default, so every key must be present when decoding.
     */
    @Serializable
    data class AssuredSrpPopUpContent(
        val title: String,
        val assuredIconUrl: String,
        val benefitText: String,
        val infoIconRedirectionUrl: String,
        val positiveBtnText: String,
        val negativeBtnText: String,
        val quickTipIconUrl: String,
        val quickTipText: String,
    )

    @Serializable
    data class AssuredSrpSixDayExpandContent(
        val assuredIconUrl: String,
        val benefitText: String,
        val infoIconRedirectionUrl: String,
    )

    companion object
}
