package com.jalrono.sdk.trains.ui.api.features.travelguarantee.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * One travel mode the travel guarantee coupon can be used on (train, bus, flight): its text and
 * icon. Written to a Parcel by hand, as TravelGuaranteeRefundData writes its options inline.
 */
@Keep
data class TravelModeOption(
    val text: String,
    val iconUrl: String? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(iconUrl)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TravelModeOption> {
        override fun createFromParcel(parcel: Parcel): TravelModeOption =
            TravelModeOption(parcel.readString()!!, parcel.readString())

        override fun newArray(size: Int): Array<TravelModeOption?> = arrayOfNulls(size)
    }
}
