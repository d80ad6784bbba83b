/*
 * Holds the insurance plan and flex-content data used by the flex insurance UI, which can travel
 * both through kotlinx.serialization and as an Android Parcel. Each Parcelable here writes its
 * fields to the parcel in a fixed order, and its CREATOR reads them back in that same order, so
 * the two sides must change together. The top-level result writes its two strings and then lets
 * FlexContent write its own fields into the same parcel. The nested pop-up and sticky-nudge
 * classes do the same with strings only.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcel
import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@Serializable
@CommonParcelize
data class FlexContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    private val content: FlexContent
) : Parcelable {
    /**
     * The two strings go first and the content follows inline. createFromParcel reads in this same
     * order, so reordering either side shifts every later read onto the wrong field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(insuranceType)
        dest.writeString(insurancePlanName)
        // The content is not written as a separate parcelable with a type marker. Its fields
        // follow straight after the two strings, so FlexContent.CREATOR must consume exactly what
        // this call wrote.
        content.writeToParcel(dest, flags)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FlexContentResult> {
            override fun createFromParcel(parcel: Parcel): FlexContentResult {
                // Kotlin evaluates arguments in the order written, so the first readString fills
                // insuranceType and the second fills insurancePlanName, matching writeToParcel.
                return FlexContentResult(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    FlexContent.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<FlexContentResult?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Every field defaults to an empty string, so deserializing JSON that lacks a key yields ""
     * instead of failing.
     */
    @Serializable
    @CommonParcelize
    data class FlexSrpPopUpContent(
        val title: String = "",
        val flexIconUrl: String = "",
        val benefitText: String = "",
        val positiveBtnText: String = "",
        val negativeBtnText: String = "",
        val quickTipIconUrl: String = "",
        val quickTipText: String = ""
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The seven strings are written in declaration order, and the CREATOR below reads them
         * back positionally.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeString(title)
                writeString(flexIconUrl)
                writeString(benefitText)
                writeString(positiveBtnText)
                writeString(negativeBtnText)
                writeString(quickTipIconUrl)
                writeString(quickTipText)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<FlexSrpPopUpContent> {
                override fun createFromParcel(parcel: Parcel): FlexSrpPopUpContent {
                    // The values are read in the order these named arguments are listed, not by
                    // name, so moving a line swaps values between fields.
                    return FlexSrpPopUpContent(
                        title = parcel.readString()!!,
                        flexIconUrl = parcel.readString()!!,
                        benefitText = parcel.readString()!!,
                        positiveBtnText = parcel.readString()!!,
                        negativeBtnText = parcel.readString()!!,
                        quickTipIconUrl = parcel.readString()!!,
                        quickTipText = parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<FlexSrpPopUpContent?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * None of these fields has a default, so deserialization fails if any key is absent.
     */
    @Serializable
    @CommonParcelize
    data class FlexStickyNudgeContent(
        val iconUrl: String,
        val description: String,
        val positiveBtnText: String
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeString(iconUrl)
                writeString(description)
                writeString(positiveBtnText)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<FlexStickyNudgeContent> {
                override fun createFromParcel(parcel: Parcel): FlexStickyNudgeContent {
                    // The three fields are read back in the order they were written: icon,
                    // description, button text.
                    return FlexStickyNudgeContent(
                        iconUrl = parcel.readString()!!,
                        description = parcel.readString()!!,
                        positiveBtnText = parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<FlexStickyNudgeContent?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
