/*
 * Holds the trip id for a refund request and flattens it to a Parcel as a single string, either
 * inside TgPremiumRefundRequest or on its own.
 */
package com.bradevik.lite.trainbooking.travelGuarantee.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TgPremiumRefundRequestBody(
    val tripId: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TgPremiumRefundRequestBody> = Creator()
    }

    class Creator : Parcelable.Creator<TgPremiumRefundRequestBody> {
        override fun createFromParcel(parcel: Parcel): TgPremiumRefundRequestBody {
            return TgPremiumRefundRequestBody(parcel)
        }

        override fun newArray(size: Int): Array<TgPremiumRefundRequestBody?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the one string written by writeToParcel; a null there fails the !! check.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tripId)
    }

    override fun describeContents(): Int {
        return 0
    }
}
