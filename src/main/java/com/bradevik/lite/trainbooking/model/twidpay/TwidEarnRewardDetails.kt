/*
 * Bundles reward details, a list of info lines and a nested RewardEarnDialogContent, and parcels
 * them as one flat sequence: three strings, then the string list, then the nested object's own
 * three strings.
 */
package com.bradevik.lite.trainbooking.model.twidpay

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TwidEarnRewardDetails(
    val iconUrl: String,
    val title: String,
    val description: String,
    val infoText: List<String>,
    val rewardEarnDialog: RewardEarnDialogContent,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeString(iconUrl)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeStringList(infoText)
        // The nested object writes its fields inline with no class marker. It must therefore stay
        // last and be read back by calling RewardEarnDialogContent.createFromParcel directly.
        rewardEarnDialog.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<TwidEarnRewardDetails> {
        override fun createFromParcel(parcel: Parcel): TwidEarnRewardDetails =
            TwidEarnRewardDetails(
                iconUrl = parcel.readString()!!,
                title = parcel.readString()!!,
                description = parcel.readString()!!,
                infoText = parcel.createStringArrayList()!!,
                rewardEarnDialog = RewardEarnDialogContent.createFromParcel(parcel),
            )

        override fun newArray(size: Int): Array<TwidEarnRewardDetails?> = arrayOfNulls(size)
    }
}
