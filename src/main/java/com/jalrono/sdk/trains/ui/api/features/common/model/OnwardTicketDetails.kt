/*
 * Describes a booked onward journey with its station codes, dates and InsuranceDetails, plus flags
 * for reuse on a return or next ticket. It parcels itself with the nested insurance written
 * between the six strings and the two flags. Helpers turn the stored insurance type string into a
 * SelectedInsuranceType, test which opted type applies, build a lookup key, and check how recent
 * the booking date is.
 */
package com.jalrono.sdk.trains.ui.api.features.common.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.utils.DateUtils

import java.util.Date

@Keep
data class OnwardTicketDetails constructor(
    val sourceName: String,
    val destinationName: String,
    val sourceStationCode: String,
    val destinationStationCode: String,
    val journeyDate: String,
    val bookingDate: String,
    val insuranceData: InsuranceDetails,
    val considerForReturnTicket: Boolean = false,
    val considerForNextTicket: Boolean = false,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        InsuranceDetails.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
    )

    /**
     * Joins source code, destination code and journey date with separator; for example, codes A
     * and B, journey date D and "|" give "A|B|D".
     */
    fun getMapKey(separator: String) = "$sourceStationCode$separator$destinationStationCode$separator$journeyDate"

    /**
     * The any() check guards valueOf, which throws IllegalArgumentException for names that are not
     * constants; empty or unmatched types, including lowercase spellings, fall back to UNKNOWN.
     */
    val selectedInsuranceType: SelectedInsuranceType get() =
        if (insuranceData.insuranceType.isNotEmpty() &&
            SelectedInsuranceType.values().any { it.name == insuranceData.insuranceType }
        ) {
            SelectedInsuranceType.valueOf(insuranceData.insuranceType)
        } else {
            SelectedInsuranceType.UNKNOWN
        }

    val isOptedInsuranceFcfOrFcfMax: Boolean
        get() =
            insuranceData.opted &&
                    (insuranceData.insuranceType == "FCF" ||
                            insuranceData.insuranceType == "FCF_MAX")

    val isOptedInsuranceTypeFcf: Boolean
        get() = insuranceData.opted && insuranceData.insuranceType == "FCF"

    val isOptedInsuranceTypeTravelGuarantee: Boolean
        get() = insuranceData.opted && insuranceData.insuranceType == "TRAVEL_GUARANTEE"


    /**
     * Compares DateUtils.getDifferenceDays(booking date, today) with days, inclusive. An empty
     * bookingDate gives false, while an unparseable one falls back to new Date() instead of
     * failing.
     */
    fun isBookingDateWithIn(
        days: Int,
        dateFormat: String = "dd-MM-yyyy",
    ): Boolean =
        if (bookingDate.isNotEmpty()) {
            val bookingDateObj = DateUtils.stringToDate(bookingDate, dateFormat)
            (
                    (
                            DateUtils.getDifferenceDays(
                                bookingDateObj ?: Date(),
                                DateUtils.today,
                            )
                            ) <= days
                    )
        } else {
            false
        }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeString(sourceName)
        parcel.writeString(destinationName)
        parcel.writeString(sourceStationCode)
        parcel.writeString(destinationStationCode)
        parcel.writeString(journeyDate)
        parcel.writeString(bookingDate)
        // The nested insurance is written inline rather than as a Parcelable, matching the
        // createFromParcel call at the same position in the Parcel constructor.
        insuranceData.writeToParcel(parcel, flags)
        parcel.writeInt(if (considerForReturnTicket) 1 else 0)
        parcel.writeInt(if (considerForNextTicket) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OnwardTicketDetails> {
        override fun createFromParcel(parcel: Parcel): OnwardTicketDetails = OnwardTicketDetails(parcel)

        override fun newArray(size: Int): Array<OnwardTicketDetails?> = arrayOfNulls(size)
    }
}
