/*
 * Holds one serializable and parcelable set of FCF contents. The nested content class writes its
 * seven required parts to a parcel in a fixed order, then its three optional parts, each behind an
 * int presence flag. Any reader must consume the parcel in exactly this order.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcel
import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@Serializable
@CommonParcelize
data class FcfContentsResult(
    private val content: FcfContent
) : Parcelable {
    // Groups the FCF contents; the home page, SRP tag and urgency nudge contents are optional.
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
    ) : Parcelable {
        /**
         * Returning 0 marks that no parcelled part carries special objects such as file
         * descriptors.
         */
        override fun describeContents(): Int = 0

        /**
         * The order of these writes is the parcel layout, so moving any line shifts every later
         * field for the reader.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Each required part writes its own fields straight in, with no flag or type marker,
            // and receives the same flags unchanged.
            fcfOnPageCardContent.writeToParcel(dest, flags)
            fcfPopUpContent.writeToParcel(dest, flags)
            fcfStickyNudgeContent.writeToParcel(dest, flags)
            fcfBannerContent.writeToParcel(dest, flags)
            fcfSrpPopUpContent.writeToParcel(dest, flags)
            fcfPopUpWaitlistContent.writeToParcel(dest, flags)
            fcfSrpSixDayExpandContent.writeToParcel(dest, flags)
            // Optional contents are preceded by a presence flag: 1 when set, 0 when null.
            fcfHomePageContent?.let {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            } ?: dest.writeInt(0)
            fcfSrpInsuranceTagContent?.let {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            } ?: dest.writeInt(0)
            insuranceUrgencyNudgeOnNoSelectedContent?.let {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            } ?: dest.writeInt(0)
        }

    }


}
