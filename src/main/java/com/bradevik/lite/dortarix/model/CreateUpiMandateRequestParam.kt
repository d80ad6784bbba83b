/*
 * Bundles caller keys, device id and app version with a CreateUpiMandateRequest into one
 * Parcelable, so the whole call travels as a single object. The five strings and the version int
 * are written first, then the nested request body is written inline.
 */
package com.bradevik.lite.dortarix.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class CreateUpiMandateRequestParam(
    val ctUserKey: String,
    val ctTempToken: String,
    val clientId: String,
    val apiKey: String,
    val deviceId: String,
    val appVersion: Int,
    val requestBody: CreateUpiMandateRequest
) : Parcelable {

    constructor(parcel: Parcel) : this(
        ctUserKey = parcel.readString()!!,
        ctTempToken = parcel.readString()!!,
        clientId = parcel.readString()!!,
        apiKey = parcel.readString()!!,
        deviceId = parcel.readString()!!,
        appVersion = parcel.readInt(),
        requestBody = CreateUpiMandateRequest.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ctUserKey)
        parcel.writeString(ctTempToken)
        parcel.writeString(clientId)
        parcel.writeString(apiKey)
        parcel.writeString(deviceId)
        parcel.writeInt(appVersion)
        requestBody.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CreateUpiMandateRequestParam> {
        override fun createFromParcel(parcel: Parcel): CreateUpiMandateRequestParam =
            CreateUpiMandateRequestParam(parcel)

        override fun newArray(size: Int): Array<CreateUpiMandateRequestParam?> =
            arrayOfNulls(size)
    }
}
