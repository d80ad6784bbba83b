/*
 * Carries insurance terms and conditions together with the chosen insurance type across an Android
 * Parcel, so they can be passed as launch arguments. writeToParcel and CREATOR must handle the
 * fields in the same order: terms first, then the type.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui

import android.os.Parcel
import android.os.Parcelable
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceTermsAndConditions
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType

data class InsuranceTermsAndConditionsLaunchArguments(
    val termsAndConditions: InsuranceTermsAndConditions,
    val selectedInsuranceType: SelectedInsuranceType
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(termsAndConditions, flags)
        // The enum is stored by its name, so renaming a constant breaks reading of parcels written
        // earlier.
        dest.writeString(selectedInsuranceType.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InsuranceTermsAndConditionsLaunchArguments> {
            // A null or unknown type name makes the read throw rather than fall back to a default.
            override fun createFromParcel(parcel: Parcel) = InsuranceTermsAndConditionsLaunchArguments(
                    parcel.readParcelable<InsuranceTermsAndConditions>(InsuranceTermsAndConditionsLaunchArguments::class.java.classLoader)!!,
                    SelectedInsuranceType.valueOf(parcel.readString()!!)
                )


            override fun newArray(size: Int) = arrayOfNulls<InsuranceTermsAndConditionsLaunchArguments?>(size)
        }
    }
}
