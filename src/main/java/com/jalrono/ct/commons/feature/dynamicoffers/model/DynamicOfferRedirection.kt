/*
 * Holds where an offer leads, a URL and an sdkflow value, both nullable, and parcels them as two
 * strings in a fixed order.
 */
package com.jalrono.ct.commons.feature.dynamicoffers.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class DynamicOfferRedirection(
    val url: String? = null,
    val sdkflow: String? = null
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(sdkflow)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DynamicOfferRedirection> {
        /**
         * Reading must follow writeToParcel's order, url then sdkflow; since both are strings,
         * swapping one side would silently exchange the values.
         */
        override fun createFromParcel(parcel: Parcel): DynamicOfferRedirection {
            return DynamicOfferRedirection(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DynamicOfferRedirection?> {
            return arrayOfNulls(size)
        }
    }
}
