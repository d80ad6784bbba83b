/*
 * Enumerates where a travel-guarantee coupon claim was opened from, each constant carrying a
 * display label in value. It is made Parcelable by writing only the constant name and restoring it
 * with valueOf.
 */
package com.jalrono.sdk.trains.ui.api.features.travelguarantee.model

import android.os.Parcel
import android.os.Parcelable

enum class TgClaimSource(val value: String) : Parcelable{
    TicketDetails("Ticket Details TG Coupon Claim Bottom Sheet"),
    RefundConfirmationPopup("TG Coupon Claim Dialog"),
    TransactionDetails("Transaction Detail TG Coupon Claim Bottom Sheet"),
    Unknown("Unknown");


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)

    }

    companion object CREATOR : Parcelable.Creator<TgClaimSource> {
        override fun createFromParcel(parcel: Parcel): TgClaimSource {
            // Expects a name written by writeToParcel; a null string fails at !! and an unknown
            // name makes valueOf throw.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TgClaimSource?> {
            return arrayOfNulls(size)
        }
    }
}
