/*
 * Models the success payload of a refund reply, which Gson fills from the success, code and
 * message keys, and makes it parcelable. The Parcel layout is an int flag, an int code and then
 * the message string, and reading must follow that order.
 */
package com.bradevik.lite.trainbooking.travelGuarantee.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TgPremiumRefundSuccess(
    @SerializedName("success")
    val success: Boolean,

    @SerializedName("code")
    val code: Int,

    @SerializedName("message")
    val message: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TgPremiumRefundSuccess> = Creator()
    }

    class Creator : Parcelable.Creator<TgPremiumRefundSuccess> {
        override fun createFromParcel(parcel: Parcel): TgPremiumRefundSuccess {
            return TgPremiumRefundSuccess(parcel)
        }

        override fun newArray(size: Int): Array<TgPremiumRefundSuccess?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
        success = parcel.readInt() != 0,
        code = parcel.readInt(),
        message = parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The boolean is stored as 1 or 0, and the constructor maps any nonzero int back to true.
        parcel.writeInt(if (success) 1 else 0)
        parcel.writeInt(code)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }
}
