/*
 * Holds the settings for auto-selecting Travel Guarantee on a return journey, parsed from JSON by
 * Gson and sent between Android components as a Parcelable. Each field maps to one int in the
 * parcel, so writeToParcel and Creator.createFromParcel must use the same order: flag, day count,
 * flag.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Configuration for Travel Guarantee return journey feature.
 *
 * @property enableAutoSelectForReturn Master switch to enable/disable return journey auto-select feature
 * @property returnJourneyMaxDays Maximum days for return booking eligibility
 * @property resetFlagAfterReturnBooking Whether to reset the flag after return booking completion
 */
@Keep
data class TgReturnJourneyConfig(
    @SerializedName("enableAutoSelectForReturn")
    val enableAutoSelectForReturn: Boolean = false,

    @SerializedName("returnJourneyMaxDays")
    val returnJourneyMaxDays: Int = 7,

    @SerializedName("resetFlagAfterReturnBooking")
    val resetFlagAfterReturnBooking: Boolean = true
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // A true flag is written as 1 and a false one as 0, so the default values write 0, 7, 1.
        dest.writeInt(if (enableAutoSelectForReturn) 1 else 0)
        dest.writeInt(returnJourneyMaxDays)
        dest.writeInt(if (resetFlagAfterReturnBooking) 1 else 0)
    }

    class Creator : Parcelable.Creator<TgReturnJourneyConfig> {
        /**
         * Any nonzero int reads back as true, so reading 0, 7, 1 restores the default values.
         */
        override fun createFromParcel(parcel: Parcel) =
            TgReturnJourneyConfig(
                enableAutoSelectForReturn = parcel.readInt() != 0,
                returnJourneyMaxDays = parcel.readInt(),
                resetFlagAfterReturnBooking = parcel.readInt() != 0,
            )

        override fun newArray(size: Int) = arrayOfNulls<TgReturnJourneyConfig>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TgReturnJourneyConfig> = Creator()
    }
}
