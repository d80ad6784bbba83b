/*
 * Holds the icon, text, button label and info link shown in the sticky nudge, plus optional
 * twidData, and moves them through a Parcel. Four strings are written before the nullable
 * parcelable, so writer and reader must change together.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui

import android.os.Parcel
import android.os.Parcelable

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.TwidOnFcfEligibilityResult
import com.jalrono.sdk.trains.ui.NoCoverageGenerated
import com.jalrono.sdk.trains.ui.api.model.Content

@NoCoverageGenerated
data class StickyNudgeFragmentUiData(
    val iconUrl: String,
    val description: String,
    val btnText: String,
    val infoRedirectionUrl: String,
    val twidData: TwidOnFcfEligibilityResult? = null
) : Parcelable, Content {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(iconUrl)
            writeString(description)
            writeString(btnText)
            writeString(infoRedirectionUrl)
            // writeParcelable accepts null, so an absent twidData comes back as null.
            writeParcelable(twidData, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<StickyNudgeFragmentUiData> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            StickyNudgeFragmentUiData(
                iconUrl = readString()!!,
                description = readString()!!,
                btnText = readString()!!,
                infoRedirectionUrl = readString()!!,
                twidData = readParcelable(StickyNudgeFragmentUiData::class.java.classLoader)
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<StickyNudgeFragmentUiData?>(size)
    }
}
