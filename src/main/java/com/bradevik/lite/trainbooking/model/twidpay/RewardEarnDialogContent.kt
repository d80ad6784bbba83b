/*
 * Holds the icon link, title and description for a reward-earn dialog and moves them through a
 * Parcel as three strings in one fixed order.
 */
package com.bradevik.lite.trainbooking.model.twidpay

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class RewardEarnDialogContent(
    val iconUrl: String,
    val title: String,
    val description: String,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeString(iconUrl)
        dest.writeString(title)
        dest.writeString(description)
    }

    companion object CREATOR : Parcelable.Creator<RewardEarnDialogContent> {
        /**
         * Each !! throws if the parcel holds a null string at that position, so all three fields
         * must have been written non-null.
         */
        override fun createFromParcel(parcel: Parcel): RewardEarnDialogContent =
            RewardEarnDialogContent(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )

        override fun newArray(size: Int): Array<RewardEarnDialogContent?> = arrayOfNulls(size)
    }
}
