/*
 * Holds the texts and image link for a pre-booking earn message and flattens them into an Android
 * Parcel. writeToParcel and CREATOR.createFromParcel must handle the six strings in the same
 * order.
 */
package com.bradevik.lite.trainbooking.model.twidpay

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PrebookingEarnText(
    val heading: String,
    val title: String,
    val subText: String? = null,
    val infoText: String,
    val rewardAppliedText: String,
    val imageUrl: String,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeString(heading)
        dest.writeString(title)
        dest.writeString(subText)
        dest.writeString(infoText)
        dest.writeString(rewardAppliedText)
        dest.writeString(imageUrl)
    }

    companion object CREATOR : Parcelable.Creator<PrebookingEarnText> {
        /**
         * Reads the fields back in the order writeToParcel wrote them. Only subText may come back
         * null; a null in any other slot makes its !! throw.
         */
        override fun createFromParcel(parcel: Parcel): PrebookingEarnText =
            PrebookingEarnText(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )

        override fun newArray(size: Int): Array<PrebookingEarnText?> = arrayOfNulls(size)
    }
}
