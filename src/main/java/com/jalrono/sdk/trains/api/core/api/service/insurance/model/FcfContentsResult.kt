/*
 * Holds the insurance content for one plan: its type, its plan name and a bundle of per-screen
 * content blocks. Each type is both kotlinx-serializable and Parcelable, so the same object can be
 * decoded from data and passed between Android components.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@Serializable
@CommonParcelize
data class FcfContentsResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: FcfContent,
) : Parcelable {

    /**
     * The first seven blocks are required. The last three default to null, so a missing key
     * decodes to null instead of failing.
     */
    @Serializable
    @CommonParcelize
    data class FcfContent(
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
    ): Parcelable

    /**
     * All three strings are non-null and have no defaults, so decoding fails if any of them is
     * absent.
     */
    @Serializable
    @CommonParcelize
    data class FcfBannerContent(
        val title: String,
        val subTitles: String,
        val backgroundImageUrl: String,
    ): Parcelable
}
