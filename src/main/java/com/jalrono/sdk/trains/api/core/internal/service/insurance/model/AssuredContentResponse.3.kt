/*
 * Models a kotlinx-serialization response whose single content field nests one object carrying
 * every assured-insurance content section.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

/**
 * Deserialization throws if content is absent, because it has no default.
 */
@Serializable
data class AssuredContentResponse(
    val content: AssuredContent
) {

    /**
     * The first ten sections have no defaults and must all be present; the last three default to
     * null when missing, and the two declared var can be reassigned after decoding.
     */
    @Serializable
    data class AssuredContent(
        val assuredOnPageCardContent: AssuredOnPageCardContent,
        val assuredPopUpContent: AssuredPopUpContent,
        val assuredStickyNudgeContent: AssuredStickyNudgeContent,
        val assuredBannerContent: AssuredBannerContent,
        val assuredSrpPopUpContent: AssuredSrpPopUpContent,
        val assuredPopUpWaitlistContent: AssuredPopUpWaitlistContent,
        val assuredSrpSixDayExpandContent: AssuredSrpSixDayExpandContent,
        val tripDetailContent: TripDetailContent,
        val tripListingContent: TripListingContent,
        val assuredFileTdrDialogContent: AssuredFileTDRDialog,
        var assuredHomePageContent: InsuranceHomePageContent? = null,
        var assuredTermsAndConditions: InsuranceTermsAndConditions? = null,
        val assuredSrpInsuranceTagContent: SrpInsuranceTagContent? = null
    )

}
