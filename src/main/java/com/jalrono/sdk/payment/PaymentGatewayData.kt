/*
 * Holds a gateway URL and a callback URL and makes the pair Parcelable, so Android can flatten it
 * into a Parcel and rebuild it in another component.
 */
package com.jalrono.sdk.payment

import android.os.Parcel
import android.os.Parcelable

data class PaymentGatewayData(
    val gatewayUrl: String,
    val callbackUrl: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentGatewayData> {
            // Reads must follow the write order in writeToParcel; the !! throws
            // NullPointerException if either string comes back null.
            override fun createFromParcel(parcel: Parcel): PaymentGatewayData {
                return PaymentGatewayData(
                    gatewayUrl = parcel.readString()!!,
                    callbackUrl = parcel.readString()!!
                )
            }
            
            override fun newArray(size: Int): Array<PaymentGatewayData?> {
                return arrayOfNulls(size)
            }
        }
    }
    
    override fun describeContents(): Int = 0
    
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(gatewayUrl)
        dest.writeString(callbackUrl)
    }
}
