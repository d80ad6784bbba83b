/*
 * Carries an insurance type, a plan name and an AssuredContent payload, both as kotlinx
 * serialization data and as a hand-written Android Parcelable. writeToParcel writes the two
 * strings and then has the content write itself. CREATOR reads them back in that same order, so
 * the two sequences must stay in step. The nested title classes follow the same pattern with one
 * string each.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcel
import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@Serializable
@CommonParcelize
class AssuredContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: AssuredContent
) : Parcelable {

    @Serializable
    @CommonParcelize
    data class NoAssuredText(
        val title: String
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<NoAssuredText> = object : Parcelable.Creator<NoAssuredText> {
                // The !! holds because writeToParcel writes the non-null title; a parcel holding a
                // null string at this position would throw here.
                override fun createFromParcel(parcel: Parcel) = NoAssuredText(
                    parcel.readString()!!
                )

                override fun newArray(size: Int): Array<NoAssuredText?> = arrayOfNulls(size)
            }
        }
    }

    @Serializable
    @CommonParcelize
    data class SubTitleResult(
        val title: String
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SubTitleResult> = object : Parcelable.Creator<SubTitleResult> {
                override fun createFromParcel(parcel: Parcel) = SubTitleResult(
                    parcel.readString()!!
                )

                override fun newArray(size: Int): Array<SubTitleResult?> = arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(insuranceType)
        parcel.writeString(insurancePlanName)
        // Content is written inline, with no type marker or null flag, so the reader must call
        // AssuredContent.CREATOR at exactly this position.
        content.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssuredContentResult> = object : Parcelable.Creator<AssuredContentResult> {
            // Both string reads share one parcel cursor, so swapping them would silently swap type
            // and plan name without any error.
            override fun createFromParcel(parcel: Parcel): AssuredContentResult {
                return AssuredContentResult(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    AssuredContent.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<AssuredContentResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
