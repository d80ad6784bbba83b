/*
 * Carries a premium refund request as a parcelable value: five strings followed by a nested body
 * that holds the trip id. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, with the body's fields appended last, so the two must change
 * together.
 */
package com.bradevik.lite.trainbooking.travelGuarantee.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TgPremiumRefundRequest(
    val ctUserKey: String,
    val ctTempToken: String,
    val clientId: String,
    val apiKey: String,
    val deviceId: String,
    val tgPremiumRefundRequestBody: TgPremiumRefundRequestBody
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TgPremiumRefundRequest> = Creator()
    }

    class Creator : Parcelable.Creator<TgPremiumRefundRequest> {
        override fun createFromParcel(parcel: Parcel): TgPremiumRefundRequest {
            return TgPremiumRefundRequest(parcel)
        }

        override fun newArray(size: Int): Array<TgPremiumRefundRequest?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each readString is forced non-null with !!, so a parcel holding a null string throws
     * NullPointerException here.
     */
    constructor(parcel: Parcel) : this(
        ctUserKey = parcel.readString()!!,
        ctTempToken = parcel.readString()!!,
        clientId = parcel.readString()!!,
        apiKey = parcel.readString()!!,
        deviceId = parcel.readString()!!,
        tgPremiumRefundRequestBody = TgPremiumRefundRequestBody.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ctUserKey)
        parcel.writeString(ctTempToken)
        parcel.writeString(clientId)
        parcel.writeString(apiKey)
        parcel.writeString(deviceId)
        // The body is non-nullable, so it is written inline with no presence marker, and the
        // constructor reads it back from this same position.
        tgPremiumRefundRequestBody.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
