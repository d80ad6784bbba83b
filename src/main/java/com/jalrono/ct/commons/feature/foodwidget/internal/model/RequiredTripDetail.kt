/*
 * Carries the six nullable trip identifiers the food widget needs and writes them to a Parcel as
 * strings. Creator rebuilds an instance by reading them back in the same order. FoodWidgetUiState
 * nests this data inside its own parcel, right after its presence flag.
 */
package com.jalrono.ct.commons.feature.foodwidget.internal.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class RequiredTripDetail(
    val tripId: String?,
    val pnr: String?,
    val trainNumber: String?,
    val journeyDate: String?,
    val boardingStationCode: String?,
    val deBoardingStationCode: String?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the parcel format: tripId, pnr, trainNumber, journeyDate, boarding
     * code, then deboarding code. Reordering these without changing Creator to match would shift
     * values between fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.tripId)
        dest.writeString(this.pnr)
        dest.writeString(this.trainNumber)
        dest.writeString(this.journeyDate)
        dest.writeString(this.boardingStationCode)
        dest.writeString(this.deBoardingStationCode)
    }

    class Creator : Parcelable.Creator<RequiredTripDetail> {
        override fun createFromParcel(parcel: Parcel): RequiredTripDetail {
            // Only tripId is passed by name. The other five values are positional, so they fill
            // pnr through deBoardingStationCode in the order they were written. A null string
            // written as null reads back as null.
            return RequiredTripDetail(
                tripId = parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RequiredTripDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequiredTripDetail> = Creator()
    }
}
