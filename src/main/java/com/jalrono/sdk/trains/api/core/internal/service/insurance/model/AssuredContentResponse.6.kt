/*
 * Serializable models for assured content: the response wraps one private AssuredContent, and the
 * nested card class carries on-page card titles, icon URLs and text blocks.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

@Serializable
class AssuredContentResponse(
    private val content: AssuredContent
) {

    @Serializable
    data class AssuredOnPageCardContent(
        val title: String,
        val iconUrl: String,
        val socialProofIconUrl: String,
        val collapsedTitle: String,
        val collapsedSubTitle: String,
        val assuredText: AssuredText,
        val assuredMaxText: AssuredMaxText? = null,
        val noAssuredText: NoAssuredText,
        val assuredWaitlistQuickTipContent: AssuredWaitlistQuickTipContent,
        val assuredTermsAndConditions: InsuranceTermsAndConditions? = null
    )
}
