/*
 * Holds whether insurance was opted, its type and its plan name, and makes the record Parcelable
 * so it can be nested inside OnwardTicketDetails. writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.jalrono.sdk.trains.ui.api.features.common.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class InsuranceDetails(
    val opted: Boolean,
    val insuranceType: String,
    val insurancePlanName: String,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
    ) {
    }

    /**
     * The type comparison ignores case, so "fcf" counts here, unlike the case-sensitive checks in
     * OnwardTicketDetails.
     */
    fun isFcfInsuranceOpted(): Boolean = opted && insuranceType.equals("FCF", true)

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeInt(if (opted) 1 else 0)
        parcel.writeString(insuranceType)
        parcel.writeString(insurancePlanName)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<InsuranceDetails> {
        override fun createFromParcel(parcel: Parcel): InsuranceDetails = InsuranceDetails(parcel)

        override fun newArray(size: Int): Array<InsuranceDetails?> = arrayOfNulls(size)
    }
}
