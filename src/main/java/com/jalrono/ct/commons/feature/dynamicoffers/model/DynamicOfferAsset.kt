/*
 * Holds an offer asset's URL and loop count and turns them into an Android Parcel and back. The
 * URL may be null, and the loop count defaults to zero.
 */
package com.jalrono.ct.commons.feature.dynamicoffers.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class DynamicOfferAsset(val url: String? = null, val loopCount: Int = 0): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeInt(loopCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DynamicOfferAsset> {
        /**
         * Fields are read in the order writeToParcel wrote them, string then int, so changing one
         * side alone breaks decoding.
         */
        override fun createFromParcel(parcel: Parcel): DynamicOfferAsset {
            return DynamicOfferAsset(
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<DynamicOfferAsset?> {
            return arrayOfNulls(size)
        }
    }
}
