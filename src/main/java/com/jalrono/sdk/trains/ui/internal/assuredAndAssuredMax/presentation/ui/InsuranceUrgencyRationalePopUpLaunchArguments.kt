/*
 * Carries the nudge UI model, the chosen insurance type and the UI variant into the dialog's
 * argument bundle through a hand-written Parcelable. writeToParcel and createFromParcel must keep
 * the same order: data first, then the insuranceType name, then the variant name.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceUrgencyNudgeNoSelectedUiVariant
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.InsuranceUrgencyRationaleForNoSelectedUiModel

@Keep
internal data class InsuranceUrgencyRationalePopUpLaunchArguments(
    val data: InsuranceUrgencyRationaleForNoSelectedUiModel? = null,
    val insuranceType: SelectedInsuranceType,
    val variant: InsuranceUrgencyNudgeNoSelectedUiVariant
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(data, flags)
        // Enums are written by name and restored with valueOf, so renaming a constant makes
        // reading an older parcel throw IllegalArgumentException.
        dest.writeString(insuranceType.name)
        dest.writeString(variant.name)
    }

    /**
     * Naming the companion CREATOR makes it compile to the static CREATOR field that Parcel looks
     * up when it reads the object.
     */
    companion object CREATOR :
            Parcelable.Creator<InsuranceUrgencyRationalePopUpLaunchArguments> {
        override fun createFromParcel(parcel: Parcel): InsuranceUrgencyRationalePopUpLaunchArguments {
            return InsuranceUrgencyRationalePopUpLaunchArguments(
                data = parcel.readParcelable(InsuranceUrgencyRationalePopUpLaunchArguments::class.java.classLoader),
                insuranceType = SelectedInsuranceType.valueOf(parcel.readString()!!),
                variant = InsuranceUrgencyNudgeNoSelectedUiVariant.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<InsuranceUrgencyRationalePopUpLaunchArguments?> {
            return arrayOfNulls(size)
        }
    }
}
