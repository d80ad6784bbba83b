/*
 * Carries a prebooking id, amount, optional UPI app and provider for a mandate request, and
 * flattens them into a Parcel so it can move between Android components. The parcel constructor
 * reads the strings in exactly the order writeToParcel writes them.
 */
package com.bradevik.lite.dortarix.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CreateUpiMandateRequest(
    val prebookingId: String,
    val amount: String,
    val upiApp: String? = null,
    val pgProvider: String = "ICICI-D"
) : Parcelable {
    constructor(parcel: Parcel) : this(
        prebookingId = parcel.readString()!!,
        amount = parcel.readString()!!,
        upiApp = parcel.readString(),
        pgProvider = parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(prebookingId)
        parcel.writeString(amount)
        // upiApp is the only field that may be null; it round-trips as null, which is why it alone
        // is read without !!.
        parcel.writeString(upiApp)
        parcel.writeString(pgProvider)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CreateUpiMandateRequest> {
        override fun createFromParcel(parcel: Parcel): CreateUpiMandateRequest =
            CreateUpiMandateRequest(parcel)

        override fun newArray(size: Int): Array<CreateUpiMandateRequest?> =
            arrayOfNulls(size)
    }
}
