/*
 * Wraps a refund reply in which Gson fills a data payload, an error, or both, each nullable, and
 * lets the wrapper travel in a Parcel. Each nullable part is written as a presence int, 0 for
 * absent and 1 for present, followed by that part's own fields when present. The constructor reads
 * the same markers in the same order.
 */
package com.bradevik.lite.trainbooking.travelGuarantee.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.bradevik.lite.pnr.model.Error
import com.google.gson.annotations.SerializedName

@Keep
data class TgPremiumRequestRefundResponse(
    @SerializedName(value = "data")
    val data: TgPremiumRefundSuccess?,
    @SerializedName(value = "error")
    val error: Error?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TgPremiumRequestRefundResponse> = Creator()
    }

    class Creator : Parcelable.Creator<TgPremiumRequestRefundResponse> {
        override fun createFromParcel(parcel: Parcel): TgPremiumRequestRefundResponse {
            return TgPremiumRequestRefundResponse(parcel)
        }

        override fun newArray(size: Int): Array<TgPremiumRequestRefundResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * For example, with data present and error null the parcel holds 1, data's fields, then 0; the
     * reader sees 1 and builds data, then sees 0 and sets error to null.
     */
    constructor(parcel: Parcel) : this(
        data = if (parcel.readInt() == 0) null else TgPremiumRefundSuccess.CREATOR.createFromParcel(
            parcel
        ),
        error = if (parcel.readInt() == 0) null else Error.CREATOR.createFromParcel(
            parcel
        )
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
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

    override fun describeContents(): Int {
        return 0
    }

}
