/*
 * Carries the insurance type, plan name and a nested content block, and can move between Android
 * components as a Parcel with hand-written read and write methods. Fields are written in
 * declaration order, and each creator must read them back in that same order. The nested content
 * writes itself into the same parcel through its own writeToParcel and is rebuilt by its own
 * CREATOR. The nested popup class follows the same pattern for its nine text fields.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import android.os.Parcel
import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmField

/**
 * Wrapper for insurance content response.
 *
 * @property insuranceType Type of insurance being offered.
 * @property insurancePlanName Name of the insurance plan.
 * @property content Detailed content and text information.
 */
@Serializable
@CommonParcelize
data class FlexContentResponse(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: FlexContent,
) : Parcelable {
    companion object {
        /**
         * Android looks up this static CREATOR field by name to rebuild the object, so JvmField
         * exposes it as a plain Java field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FlexContentResponse> = object : Parcelable.Creator<FlexContentResponse> {
            // Reads mirror writeToParcel: two strings, then the content block from the current
            // parcel position; a null string read here throws at the non-null assertion.
            override fun createFromParcel(parcel: Parcel) = FlexContentResponse(
                parcel.readString()!!,
                parcel.readString()!!,
                FlexContent.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int) = arrayOfNulls<FlexContentResponse>(size)
        }
    }

    /**
     * Zero signals that the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(insuranceType)
        dest.writeString(insurancePlanName)
        // Must stay last, because createFromParcel reads the content only after both strings.
        content.writeToParcel(dest, flags)
    }

    /**
     * Popup content for flex waitlist.
     *
     * @property title Title of the popup.
     * @property flexIconUrl URL for flex icon.
     * @property quickTipIconUrl URL for quick tip icon.
     * @property positiveBtnText Text for positive button.
     * @property negativeBtnText Text for negative button.
     * @property benefitText Benefit description.
     * @property perPersonChargeText Per person charge text.
     * @property infoIconRedirectionUrl Info icon redirection URL.
     * @property approxRefundText Approximate refund text.
     */
    @Serializable
    @CommonParcelize
    data class FlexPopUpWaitlistContent(
        val title: String,
        val flexIconUrl: String,
        val quickTipIconUrl: String,
        val positiveBtnText: String,
        val negativeBtnText: String,
        val benefitText: String,
        val perPersonChargeText: String,
        val infoIconRedirectionUrl: String? = null,
        val approxRefundText: String,
    ) : Parcelable {
        companion object {
            /**
             * Android finds this creator by field name when it rebuilds the popup content from a
             * parcel.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<FlexPopUpWaitlistContent> =
                object : Parcelable.Creator<FlexPopUpWaitlistContent> {
                    // Nine reads match the nine writes below; only the eighth,
                    // infoIconRedirectionUrl, may be null without throwing.
                    override fun createFromParcel(parcel: Parcel) = FlexPopUpWaitlistContent(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString()!!,
                    )

                    override fun newArray(size: Int) = arrayOfNulls<FlexPopUpWaitlistContent>(size)
                }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(title)
                writeString(flexIconUrl)
                writeString(quickTipIconUrl)
                writeString(positiveBtnText)
                writeString(negativeBtnText)
                writeString(benefitText)
                writeString(perPersonChargeText)
                // writeString accepts null, so a missing redirection URL is read back as null in
                // the same slot.
                writeString(infoIconRedirectionUrl)
                writeString(approxRefundText)
            }
        }
    }

}
