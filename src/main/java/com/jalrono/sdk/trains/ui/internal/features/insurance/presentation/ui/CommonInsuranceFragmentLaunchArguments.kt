/*
 * Carries a single flag between components as a Parcelable. writeToParcel stores the flag as an
 * int, and CREATOR rebuilds the object by reading that int back.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class CommonInsuranceFragmentLaunchArguments(
    val hasTravelGuarantee: Boolean,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeInt(if (hasTravelGuarantee) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<CommonInsuranceFragmentLaunchArguments> {
                override fun createFromParcel(parcel: Parcel) =
                    CommonInsuranceFragmentLaunchArguments(parcel.readInt() != 0)

                override fun newArray(size: Int): Array<CommonInsuranceFragmentLaunchArguments?> =
                    arrayOfNulls(size)
            }
    }
}
