/*
 * The error part of a server answer ({"code":..,"message":..}), as the responses that carry it
 * (UPI mandate, TG premium refund) read it: a Gson model that also crosses a Parcel.
 */
package com.bradevik.lite.pnr.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Error(
    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(message)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Error> {
        override fun createFromParcel(parcel: Parcel): Error = Error(parcel.readInt(), parcel.readString())

        override fun newArray(size: Int): Array<Error?> = arrayOfNulls(size)
    }
}
