/*
 * Records the station pair a search used, whether FCF was auto-applied and its insurance source,
 * and optional return and subsequent opt-in strings, all as a Parcelable. The private constructor
 * reads fields in exactly the order writeToParcel writes them.
 */
package com.bradevik.lite.trainbooking.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource

@Keep
data class ReturnFcfAutoOptDetails(
    val searchOriginStationCode: String,
    val searchDestinationStationCode: String,
    val isFcfAutoApplied: Boolean,
    val autoOptedInsuranceSource: InsuranceSource,
    val returnAutoFcfOpted: String?=null,
    val returnAutoTgOpted: String?=null,
    val subsequentAutoFcfOpted: String?=null,
    val subsequentAutoTgOpted: String? = null
) : Parcelable {
    private constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readInt() != 0,
        source.readParcelable<InsuranceSource>(ReturnFcfAutoOptDetails::class.java.classLoader)!!,
    source.readString(),
    source.readString(),
    source.readString(),
    source.readString()
    )

    override fun describeContents() = 0

    /**
     * with(dest) returns the Unit from the last writeString, so this expression body fits the Unit
     * return type.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(searchOriginStationCode)
        writeString(searchDestinationStationCode)
        writeInt((if (isFcfAutoApplied) 1 else 0))
        writeParcelable(autoOptedInsuranceSource, flags)
        writeString(returnAutoFcfOpted)
        writeString(returnAutoTgOpted)
        writeString(subsequentAutoFcfOpted)
        writeString(subsequentAutoTgOpted)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReturnFcfAutoOptDetails> = object : Parcelable.Creator<ReturnFcfAutoOptDetails> {
            override fun createFromParcel(source: Parcel): ReturnFcfAutoOptDetails = ReturnFcfAutoOptDetails(source)
            override fun newArray(size: Int): Array<ReturnFcfAutoOptDetails?> = arrayOfNulls(size)
        }
    }
}
