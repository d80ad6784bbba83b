/*
 * Models an insurance flex-content response that can be both serialized and passed through an
 * Android Parcel. Each Parcelable is written by hand: writeToParcel emits fields in a fixed order,
 * and the matching CREATOR reads them back in that same order. Nested objects write and read
 * through their own writeToParcel and CREATOR, so their bytes sit inline in the parent's stream.
 * Adding, removing or reordering a field therefore requires the same change on both the write side
 * and the read side.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import android.os.Parcel
import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@CommonParcelize
@Serializable
class FlexContentResponse(
    val insuranceType: String,
    val insurancePlanName: String,
    private val content: FlexContent
) : Parcelable {

    @CommonParcelize
    @Serializable
    data class FlexOnPageCardContent(
        val title: String,
        val iconUrl: String,
        val perPersonInsuranceChargeText: String,
        val socialProofText: String,
        val optInText: FlexOptInText,
        val optOutText: FlexOptOutText,
        val changeOptionBtnText: String,
        val infoText: String,
        val infoTextIconUrl: String,
        val testimonialStrings: List<String>?,
        val congratulatoryMessage: String? = null,
        val flexWaitlistQuickTipContent: FlexWaitlistQuickTipContent? = null,
        val flexTermsAndConditions: InsuranceTermsAndConditions? = null,
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FlexOnPageCardContent> = object : Parcelable.Creator<FlexOnPageCardContent> {
                // Reads run strictly in the order of writeToParcel below, and each readString()!!
                // throws if a null was written for a non-null field.
                override fun createFromParcel(parcel: Parcel) =
                    FlexOnPageCardContent(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        FlexOptInText.CREATOR.createFromParcel(parcel),
                        FlexOptOutText.CREATOR.createFromParcel(parcel),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.createStringArrayList(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else FlexWaitlistQuickTipContent.CREATOR.createFromParcel(
                            parcel
                        ),
                        if (parcel.readInt() == 0) null else InsuranceTermsAndConditions.CREATOR.createFromParcel(
                            parcel
                        ),
                    )

                // Used by the framework when reading arrays of this type; slots stay null until
                // each element is filled in.
                override fun newArray(size: Int): Array<FlexOnPageCardContent?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(iconUrl)
            dest.writeString(perPersonInsuranceChargeText)
            dest.writeString(socialProofText)
            optInText.writeToParcel(dest, flags)
            optOutText.writeToParcel(dest, flags)
            dest.writeString(changeOptionBtnText)
            dest.writeString(infoText)
            dest.writeString(infoTextIconUrl)
            dest.writeStringList(testimonialStrings)
            dest.writeString(congratulatoryMessage)

            // Nullable parcelables are preceded by a 1/0 presence flag
            flexWaitlistQuickTipContent?.let {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            } ?: dest.writeInt(0)

            flexTermsAndConditions?.let {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            } ?: dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FlexContentResponse> {
            // Reads the two strings and then the private content in exactly the order
            // writeToParcel writes them.
            override fun createFromParcel(parcel: Parcel) =
                FlexContentResponse(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    FlexContent.CREATOR.createFromParcel(parcel),
                )

            override fun newArray(size: Int): Array<FlexContentResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(insuranceType)
        dest.writeString(insurancePlanName)
        // content writes its own fields inline here, so FlexContent.CREATOR must read exactly what
        // this call writes.
        content.writeToParcel(dest, flags)
    }
}
