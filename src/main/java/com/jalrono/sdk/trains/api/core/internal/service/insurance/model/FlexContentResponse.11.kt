/*
 * Models an insurance flex content payload that kotlinx.serialization can serialize and that can
 * cross Android parcels through hand-written writeToParcel and Creator pairs. The outer response
 * writes its two strings and then passes the same parcel to its content's writeToParcel. Its
 * Creator must therefore read the two strings and then let FlexContent.CREATOR read on from that
 * point. Each nested type follows the same pattern, so any change to field order must be made in
 * both the writer and its Creator.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import android.os.Parcel
import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * Insurance flex content response, with its nested trip listing, waitlist quick tip and
 * subtitle content types, each with its parcel support.
 */
@CommonParcelize
@Serializable
data class FlexContentResponse(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: FlexContent
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Fields go in a fixed order: insurance type, plan name, then the nested content; the Creator
     * at the bottom reads them back in that same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(insuranceType)
        dest.writeString(insurancePlanName)
        content.writeToParcel(dest, flags)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's parcel machinery
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FlexContentResponse> = Creator()
    }

    @CommonParcelize
    @Serializable
    data class FlexTripListingContent(
        val protectedWithInsuranceIconUrl: String?,
        val protectedWithInsuranceString: String?
    ) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * Either field may be null; the Creator reads both back with readString and no assertion,
         * so a null survives the round trip.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(protectedWithInsuranceIconUrl)
            dest.writeString(protectedWithInsuranceString)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FlexTripListingContent> = Creator()
        }

        class Creator : Parcelable.Creator<FlexTripListingContent> {
            override fun createFromParcel(parcel: Parcel): FlexTripListingContent {
                return FlexTripListingContent(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<FlexTripListingContent?> {
                return arrayOfNulls(size)
            }
        }
    }

    @CommonParcelize
    @Serializable
    data class FlexWaitlistQuickTipContent(
        val quickTipIconUrl: String,
        val quickTipText: String
    ) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(quickTipIconUrl)
            dest.writeString(quickTipText)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FlexWaitlistQuickTipContent> = Creator()
        }

        class Creator : Parcelable.Creator<FlexWaitlistQuickTipContent> {
            override fun createFromParcel(parcel: Parcel): FlexWaitlistQuickTipContent {
                // The assertions hold for parcels written by writeToParcel above, since it writes
                // only the two non-null properties; a null string at this position would throw.
                return FlexWaitlistQuickTipContent(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<FlexWaitlistQuickTipContent?> {
                return arrayOfNulls(size)
            }
        }
    }

    @CommonParcelize
    @Serializable
    data class SubTitleResult(val title: String) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SubTitleResult> = Creator()
        }

        class Creator : Parcelable.Creator<SubTitleResult> {
            override fun createFromParcel(parcel: Parcel): SubTitleResult {
                // Reads the single title written by writeToParcel above.
                return SubTitleResult(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<SubTitleResult?> {
                return arrayOfNulls(size)
            }
        }
    }

    class Creator : Parcelable.Creator<FlexContentResponse> {
        /**
         * This must mirror writeToParcel: once the two strings are read, FlexContent.CREATOR reads
         * from where they end, so reordering these reads would misalign every value after them.
         */
        override fun createFromParcel(parcel: Parcel): FlexContentResponse {
            return FlexContentResponse(
                parcel.readString()!!, parcel.readString()!!,
                FlexContent.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<FlexContentResponse?> {
            return arrayOfNulls(size)
        }
    }
}
