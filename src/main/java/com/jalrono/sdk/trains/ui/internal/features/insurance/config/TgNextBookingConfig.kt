/*
 * Holds the settings for auto-selecting Travel Guarantee on a next booking, read from JSON by Gson
 * and passed between Android components as a Parcelable. writeToParcel and the Creator must stay
 * in step, because both handle the same three ints in the same order.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Configuration for Travel Guarantee next booking feature.
 *
 * @property enableAutoSelectForNext Master switch to enable/disable next booking auto-select feature
 * @property nextJourneyMaxDays Maximum days for next booking eligibility
 * @property resetFlagAfterNextBooking Whether to reset the flag after next booking completion
 */
@Keep
data class TgNextBookingConfig(
    @SerializedName("enableAutoSelectForNext")
    val enableAutoSelectForNext: Boolean = false,

    @SerializedName("nextJourneyMaxDays")
    val nextJourneyMaxDays: Int = 2,

    @SerializedName("resetFlagAfterNextBooking")
    val resetFlagAfterNextBooking: Boolean = true
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // A boolean is written as 1 or 0, and reading treats any nonzero int as true.
        dest.writeInt(if (enableAutoSelectForNext) 1 else 0)
        dest.writeInt(nextJourneyMaxDays)
        dest.writeInt(if (resetFlagAfterNextBooking) 1 else 0)
    }

    class Creator : Parcelable.Creator<TgNextBookingConfig> {
        /**
         * Reads the fields in the order they were written, because the parcel carries no field
         * names and swapping two reads would put nextJourneyMaxDays into a flag.
         */
        override fun createFromParcel(parcel: Parcel) =
            TgNextBookingConfig(
                enableAutoSelectForNext = parcel.readInt() != 0,
                nextJourneyMaxDays = parcel.readInt(),
                resetFlagAfterNextBooking = parcel.readInt() != 0,
            )

        override fun newArray(size: Int) = arrayOfNulls<TgNextBookingConfig>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TgNextBookingConfig> = Creator()
    }
}
