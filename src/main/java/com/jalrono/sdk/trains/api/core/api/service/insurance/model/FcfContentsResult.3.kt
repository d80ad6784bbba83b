/*
 * Models an insurance offer's display text, decoded with kotlinx.serialization and passed between
 * Android components as a Parcelable. The result holds the insurance type and plan name plus a
 * private content bundle. Each field of that bundle holds the text for a separate screen or
 * placement.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@Serializable
@CommonParcelize
class FcfContentsResult(
    val insuranceType: String,
    val insurancePlanName: String,
    private val content: FcfContent
) : Parcelable {

    /**
     * Only the last three blocks may be null. The other seven must be present for decoding or
     * construction to succeed.
     */
    @CommonParcelize
    @Serializable
    class FcfContent(
        val onPageCardContent: FcfOnPageCardContent,
        val popUpContent: FcfPopUpContent,
        val stickyNudgeContent: FcfStickyNudgeContent,
        val bannerContent: FcfBannerContent,
        val srpPopUpContent: FcfSrpPopUpContent,
        val popUpWaitlistContent: FcfPopUpWaitlistContent,
        val srpSixDayExpandContent: FcfSrpSixDayExpandContent,
        val insuranceHomePageContent: InsuranceHomePageContent?,
        val srpInsuranceTagContent: SrpInsuranceTagContent?,
        val insuranceUrgencyNudgeOnNoSelectedContent: InsuranceUrgencyNudgeOnNoSelectedContent?
    ) : Parcelable

    /**
     * Unlike its sibling classes, this is a data class, so two instances with identical strings
     * compare equal and support copy.
     */
    @CommonParcelize
    @Serializable
    data class FcfMaxText(
        val title: String,
        val benefitText: String,
        val extraRefundText: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val infoIconRedirectionUrl: String
    ) : Parcelable

}
