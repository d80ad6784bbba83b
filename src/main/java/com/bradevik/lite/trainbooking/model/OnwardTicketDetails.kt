/*
 * Bundles an onward journey's stations, dates, nested insurance details and two flags so they can
 * pass between Android components as a Parcelable. writeToParcel and createFromParcel must use the
 * same field order, because a parcel stores values by position, not by name.
 */
package com.bradevik.lite.trainbooking.model

import android.os.Parcel
import android.os.Parcelable
import com.jalrono.sdk.trains.ui.api.features.common.model.InsuranceDetails

data class OnwardTicketDetails(
    val sourceName: String,
    val destinationName: String,
    val sourceStationCode: String,
    val destinationStationCode: String,
    val journeyDate: String,
    val bookingDate: String,
    val insuranceData: InsuranceDetails,
    val considerForReturnTicket: Boolean,
    val considerForNextTicket: Boolean,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnwardTicketDetails> =
            object : Parcelable.Creator<OnwardTicketDetails> {
                // Each !! throws if the parcel holds null at that position, which would show that
                // reading has fallen out of step with writeToParcel.
                override fun createFromParcel(parcel: Parcel): OnwardTicketDetails =
                    OnwardTicketDetails(
                        sourceName = parcel.readString()!!,
                        destinationName = parcel.readString()!!,
                        sourceStationCode = parcel.readString()!!,
                        destinationStationCode = parcel.readString()!!,
                        journeyDate = parcel.readString()!!,
                        bookingDate = parcel.readString()!!,
                        insuranceData = InsuranceDetails.CREATOR.createFromParcel(parcel),
                        considerForReturnTicket = parcel.readInt() != 0,
                        considerForNextTicket = parcel.readInt() != 0,
                    )

                override fun newArray(size: Int): Array<OnwardTicketDetails?> = arrayOfNulls(size)
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeString(sourceName)
        dest.writeString(destinationName)
        dest.writeString(sourceStationCode)
        dest.writeString(destinationStationCode)
        dest.writeString(journeyDate)
        dest.writeString(bookingDate)
        insuranceData.writeToParcel(dest, flags)
        // Booleans are stored as 1 or 0, and the reader treats any nonzero value as true.
        dest.writeInt(if (considerForReturnTicket) 1 else 0)
        dest.writeInt(if (considerForNextTicket) 1 else 0)
    }
}
