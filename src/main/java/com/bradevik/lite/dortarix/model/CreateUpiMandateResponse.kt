/*
 * Holds a mandate API response that Gson fills from the "data" and "error" keys, either of which
 * may be absent, and makes it Parcelable. Presence flags let the parcel carry either part, both,
 * or neither.
 */
package com.bradevik.lite.dortarix.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.bradevik.lite.pnr.model.Error
import com.google.gson.annotations.SerializedName

@Keep
data class CreateUpiMandateResponse(
    @SerializedName("data")
    val data: CreateUpiMandateSuccess?,
    @SerializedName("error")
    val error: Error?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        data = if (parcel.readInt() == 0) null else CreateUpiMandateSuccess.CREATOR.createFromParcel(parcel),
        error = if (parcel.readInt() == 0) null else Error.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable part is preceded by an int, 0 for null and 1 for present. For example, a
        // response with only an error writes 0, then 1 followed by the error.
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }

        if (error == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            error.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CreateUpiMandateResponse> {
        override fun createFromParcel(parcel: Parcel): CreateUpiMandateResponse =
            CreateUpiMandateResponse(parcel)

        override fun newArray(size: Int): Array<CreateUpiMandateResponse?> = arrayOfNulls(size)
    }
}
