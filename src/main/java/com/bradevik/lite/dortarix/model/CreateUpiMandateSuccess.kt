/*
 * Carries the redirection URL from a created UPI mandate, filled by Gson from the redirectionUrl
 * JSON key and sent between Android components as a Parcelable.
 */
package com.bradevik.lite.dortarix.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CreateUpiMandateSuccess(
    @SerializedName("redirectionUrl")
    val redirectionUrl: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(redirectionUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreateUpiMandateSuccess> {
        override fun createFromParcel(parcel: Parcel): CreateUpiMandateSuccess {
            // Reads back the one string that writeToParcel wrote, so both must keep the same field
            // order.
            return CreateUpiMandateSuccess(parcel.readString())
        }

        override fun newArray(size: Int): Array<CreateUpiMandateSuccess?> {
            return arrayOfNulls(size)
        }
    }
}
