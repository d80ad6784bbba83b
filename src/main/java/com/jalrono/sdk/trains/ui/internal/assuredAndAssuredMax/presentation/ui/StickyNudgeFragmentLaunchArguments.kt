/*
 * Packs the arguments a sticky nudge fragment is launched with into a Parcel and back. The nested
 * UI data is written first through its own writeToParcel, followed by three enum names as strings,
 * and createFromParcel reads them in exactly that order.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui

import android.os.Parcel
import android.os.Parcelable

import com.jalrono.sdk.trains.api.core.api.service.srp.models.InsuranceType
import com.jalrono.sdk.trains.ui.NoCoverageGenerated
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.Content

@NoCoverageGenerated
internal data class StickyNudgeFragmentLaunchArguments(
    val uiData: StickyNudgeFragmentUiData,
    val insuranceType: InsuranceType = InsuranceType.FLEX,
    val stickyNudgeInsuranceType: SelectedInsuranceType = SelectedInsuranceType.FLEX,
    val onTapAnimationType: OnTapAnimationType = OnTapAnimationType.SCROLL_AND_MERGE
) : Parcelable, Content {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // Delegating here puts the UI data's fields first, which createFromParcel depends on
            // when it reads them back before the enum strings.
            uiData.writeToParcel(dest, flags)
            // Enums travel by name, so valueOf on read throws IllegalArgumentException if that
            // constant no longer exists.
            writeString(insuranceType.name)
            writeString(stickyNudgeInsuranceType.name)
            writeString(onTapAnimationType.name)
        }
    }

    companion object CREATOR : Parcelable.Creator<StickyNudgeFragmentLaunchArguments> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // The constructor defaults never apply here, because every field is read from the
            // parcel.
            StickyNudgeFragmentLaunchArguments(
                uiData = StickyNudgeFragmentUiData.createFromParcel(this),
                insuranceType = InsuranceType.valueOf(readString()!!),
                stickyNudgeInsuranceType = SelectedInsuranceType.valueOf(readString()!!),
                onTapAnimationType = OnTapAnimationType.valueOf(readString()!!)
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<StickyNudgeFragmentLaunchArguments?>(size)
    }
}
