/*
 * Defines kotlinx.serialization models for assured content, nested in an outer class that has no
 * properties of its own. The nested types are a banner item and an aggregate of per-screen content
 * blocks.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

@Serializable
internal class AssuredContentResponse {

    /**
     * Every property is nullable and defaults to null, so a key missing from the input decodes to
     * null rather than failing.
     */
    @Serializable
    data class AssuredBannerContentItemResponse(
        val backgroundColor: String? = null,
        val backgroundImageUrl: String? = null,
        val iconUrl: String? = null,
        val title: String? = null,
        val subtitles: List<SubTitleResponse>? = null
    )

    /**
     * The first ten properties have no defaults, so decoding fails if any is absent. The last
     * three default to null, and two are var, so they can be reassigned after decoding.
     */
    @Serializable
    class AssuredContent(
        val assuredOnPageCardContent : AssuredOnPageCardContent,
        val assuredPopUpContent: AssuredPopUpContent,
        val assuredStickyNudgeContent : AssuredStickyNudgeContent,
        val assuredBannerContent: AssuredBannerContent,
        val assuredSrpPopUpContent: AssuredSrpPopUpContent,
        val assuredPopUpWaitlistContent: AssuredPopUpWaitlistContent,
        val assuredSrpSixDayExpandContent: AssuredSrpSixDayExpandContent,
        val tripDetailContent: TripDetailContent,
        val tripListingContent: TripListingContent,
        val assuredFileTdrDialogContent: AssuredFileTDRDialog,
        var assuredHomePageContent: InsuranceHomePageContent? = null,
        var assuredTermsAndConditions: InsuranceTermsAndConditions? = null,
        val assuredSrpInsuranceTagContent: SrpInsuranceTagContent? = null,

        )
}
