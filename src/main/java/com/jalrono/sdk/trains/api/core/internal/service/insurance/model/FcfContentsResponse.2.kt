/*
 * Holds the kotlinx.serialization models for an insurance content response, where the root object
 * wraps a single FcfContent that groups the content units for each insurance surface.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serializer still reads and writes the private content property, because
 * kotlinx.serialization covers primary-constructor properties whatever their visibility.
 */
@Serializable
/**
 * Root response holding the insurance content bundles.
 *
 * @property content Content units grouped by insurance surface.
 */
internal data class FcfContentsResponse(
    /**
     * All content units grouped by insurance surface (card, popup, nudge, srp, etc.).
     */
    private val content: FcfContent
) {

    /**
     * Decoding fails if any of the seven non-null units is absent, while the three nullable units
     * become null when missing; the JSON key bannerContent fills fcfBannerContent.
     */
    @Serializable
    /**
     * Collection of configurable content units for the various insurance touchpoints.
     */
    internal data class FcfContent(
        val fcfOnPageCardContent: FcfOnPageCardContent,
        val fcfPopUpContent: FcfPopUpContent,
        val fcfStickyNudgeContent: FcfStickyNudgeContent,
        @SerialName("bannerContent") val fcfBannerContent: FcfBannerContent,
        val fcfSrpPopUpContent: FcfSrpPopUpContent,
        val fcfPopUpWaitlistContent: FcfPopUpWaitlistContent,
        val fcfSrpSixDayExpandContent: FcfSrpSixDayExpandContent,
        val fcfHomePageContent: InsuranceHomePageContent? = null,
        val fcfSrpInsuranceTagContent: SrpInsuranceTagContent? = null,
        val insuranceUrgencyNudgeOnNoSelectedContent: InsuranceUrgencyNudgeOnNoSelectedContent? = null
    )
}
