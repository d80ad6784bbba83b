/*
 * Holds three settings for FCF on a return journey, read by Gson under each @SerializedName key with the
 * defaults shown when a key is absent, and passed between Android components as a Parcelable.
 * writeToParcel and CREATOR must write and read the same three ints in the same order.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Configuration for FCF return journey functionality
 */
@Keep
data class FcfReturnJourneyConfig(

    /**
     * Enables auto-selection of FCF for return journey
     * Default: false
     */
    @SerializedName("enableAutoSelectForReturn")
    val enableAutoSelectForReturn: Boolean = false,

    /**
     * Maximum number of days for the return journey
     * Default: 7 days
     */
    @SerializedName("returnJourneyMaxDays")
    val returnJourneyMaxDays: Int = 7,

    /**
     * Should reset flag after return booking
     * Default: true
     */
    @SerializedName("resetFlagAfterReturnBooking")
    val resetFlagAfterReturnBooking: Boolean = true

) : Parcelable {
    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * Booleans go out as 1 or 0. Reordering these writes without changing createFromParcel would
     * swap the two flags.
     */
    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeInt(if (enableAutoSelectForReturn) 1 else 0)
        dest.writeInt(returnJourneyMaxDays)
        dest.writeInt(if (resetFlagAfterReturnBooking) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FcfReturnJourneyConfig> = object : Parcelable.Creator<FcfReturnJourneyConfig> {
            // Any non-zero int reads back as true. returnJourneyMaxDays is taken as written, with
            // no range check.
            override fun createFromParcel(source: android.os.Parcel): FcfReturnJourneyConfig =
                FcfReturnJourneyConfig(
                    enableAutoSelectForReturn = source.readInt() != 0,
                    returnJourneyMaxDays = source.readInt(),
                    resetFlagAfterReturnBooking = source.readInt() != 0
                )

            override fun newArray(size: Int): Array<FcfReturnJourneyConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
