/*
 * Describes a kotlinx.serialization model for decoded JSON. The outer class carries the plan
 * identifiers and one FcfContent, which groups the content objects for each placement. Fields
 * without defaults are required.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

// Insurance FCF contents: the plan's type and name plus the content shown on each screen.
@Serializable
internal data class FcfContentsResponse(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: FcfContent,
) {

    /**
     * All three fields are non-null with no defaults, so a banner object missing any of them fails
     * to decode. subTitles is a single String, not a list.
     */
    @Serializable
    internal data class FcfBannerContent(
        val title: String,
        val subTitles: String,
        val backgroundImageUrl: String,
    )

    /**
     * The first seven placements are required. The last three default to null, so absent keys
     * decode to null and callers must check for it.
     */
    @Serializable
    internal data class FcfContent(
        val fcfOnPageCardContent: FcfOnPageCardContent,
        val fcfPopUpContent: FcfPopUpContent,
        val fcfStickyNudgeContent: FcfStickyNudgeContent,
        val fcfBannerContent: FcfBannerContent,
        val fcfSrpPopUpContent: FcfSrpPopUpContent,
        val fcfPopUpWaitlistContent: FcfPopUpWaitlistContent,
        val fcfSrpSixDayExpandContent: FcfSrpSixDayExpandContent,
        val fcfHomePageContent: InsuranceHomePageContent? = null,
        val fcfSrpInsuranceTagContent: SrpInsuranceTagContent? = null,
        val insuranceUrgencyNudgeOnNoSelectedContent: InsuranceUrgencyNudgeOnNoSelectedContent? = null,
    )
}
