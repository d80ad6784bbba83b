/*
 * Holds payment gateway HTML and the callback URL that marks completion, as a Parcelable that can
 * travel in a fragment's arguments Bundle.
 */
package com.jalrono.sdk.payment

import android.os.Parcel
import android.os.Parcelable

data class PaymentGatewayHtmlData(
    val htmlContent: String,
    val callbackUrl: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentGatewayHtmlData> {
            // Reads gatewayless fields in the order writeToParcel wrote them, HTML first; the !!
            // throws NullPointerException if either string reads back null.
            override fun createFromParcel(parcel: Parcel): PaymentGatewayHtmlData {
                return PaymentGatewayHtmlData(
                    htmlContent = parcel.readString()!!,
                    callbackUrl = parcel.readString()!!
                )
            }
            
            override fun newArray(size: Int): Array<PaymentGatewayHtmlData?> {
                return arrayOfNulls(size)
            }
        }
    }
    
    override fun describeContents(): Int = 0
    
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(htmlContent)
        dest.writeString(callbackUrl)
    }
}
