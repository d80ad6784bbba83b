/*
 * Carries two analytics strings between Android components as a Parcelable. writeToParcel writes
 * alternateJourneyType and then alternateV2Type, and CREATOR reads them back in that same order,
 * so both sides must change together.
 */
package com.bradevik.lite.trainsdk.analytics.helper

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AlternateTypeAnalyticsData(
    val alternateJourneyType: String,
    val alternateV2Type: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(alternateJourneyType)
        dest.writeString(alternateV2Type)
    }

    companion object CREATOR : Parcelable.Creator<AlternateTypeAnalyticsData> {
        override fun createFromParcel(parcel: Parcel): AlternateTypeAnalyticsData {
            // The !! calls hold only for parcels written by writeToParcel, which never writes
            // null.
            return AlternateTypeAnalyticsData(
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<AlternateTypeAnalyticsData?> {
            return arrayOfNulls(size)
        }
    }
}
