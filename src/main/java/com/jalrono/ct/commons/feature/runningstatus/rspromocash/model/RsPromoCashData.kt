/*
 * Gson parses this promo cash result from JSON, and Android passes it between components as a
 * Parcelable. A Parcel stores values without names, so writeToParcel and createFromParcel must
 * handle the twelve fields in the same order.
 */
package com.jalrono.ct.commons.feature.runningstatus.rspromocash.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RsPromoCashData(
    @SerializedName("success")
    val success: Boolean,
    
    @SerializedName("errorCode")
    val errorCode: Int,
    
    @SerializedName("message")
    val message: String?,
    
    @SerializedName("amount")
    val amount: Double,
    
    @SerializedName("isAlreadyProcessed")
    val isAlreadyProcessed: Boolean,
    
    @SerializedName("expiryDate")
    val expiryDate: String?,
    
    @SerializedName("titleTextStatic")
    val titleTextStatic: String,
    
    @SerializedName("titleTextDynamic")
    val titleTextDynamic: String,
    
    @SerializedName("offerIconUrl")
    val offerIconUrl: String,
    
    @SerializedName("subText")
    val subText: String,
    
    @SerializedName("ctaText")
    val ctaText: String,
    
    @SerializedName("ctaAction")
    val ctaAction: String
) : Parcelable {
    
    override fun describeContents(): Int {
        // Zero means the parcel holds no special contents, such as file descriptors.
        return 0
    }
    
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Booleans are written as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (success) 1 else 0)
        dest.writeInt(errorCode)
        // writeString accepts null, so the nullable message and expiryDate come back as null.
        dest.writeString(message)
        dest.writeDouble(amount)
        dest.writeInt(if (isAlreadyProcessed) 1 else 0)
        dest.writeString(expiryDate)
        dest.writeString(titleTextStatic)
        dest.writeString(titleTextDynamic)
        dest.writeString(offerIconUrl)
        dest.writeString(subText)
        dest.writeString(ctaText)
        dest.writeString(ctaAction)
    }
    
    class Creator : Parcelable.Creator<RsPromoCashData> {
        override fun createFromParcel(parcel: Parcel): RsPromoCashData {
            // Fields are read in the order writeToParcel wrote them, so reordering one side shifts
            // every later value. The six non-null strings use !!, so reading a null throws
            // NullPointerException.
            return RsPromoCashData(
                success = parcel.readInt() != 0,
                errorCode = parcel.readInt(),
                message = parcel.readString(),
                amount = parcel.readDouble(),
                isAlreadyProcessed = parcel.readInt() != 0,
                expiryDate = parcel.readString(),
                titleTextStatic = parcel.readString()!!,
                titleTextDynamic = parcel.readString()!!,
                offerIconUrl = parcel.readString()!!,
                subText = parcel.readString()!!,
                ctaText = parcel.readString()!!,
                ctaAction = parcel.readString()!!
            )
        }
        
        override fun newArray(size: Int): Array<RsPromoCashData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RsPromoCashData> = Creator()
    }
}
