/*
 * Carries the inputs for opening a multiple-insurance banner across a Parcel: the insurance
 * source, the banner content, the design type and an optional initial check state. writeToParcel
 * and Creator.createFromParcel have to handle the fields in the same order: source, content,
 * design type name, then the null flag and value of the check state. Any field added later must be
 * written and read at the same position.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceContent

@Keep
internal data class MultipleInsuranceBannerLaunchArguments(
    val insuranceSource: InsuranceSource,
    val multipleInsuranceContent: MultipleInsuranceContent,
    val designType: MultipleInsuranceBannerDesignType,
    val initialCheckState: Boolean? = null,
) : Parcelable {
    companion object {
        @JvmField
        @Suppress("UNUSED", "unused")
        val CREATOR: Parcelable.Creator<MultipleInsuranceBannerLaunchArguments> = Creator()
    }

    class Creator : Parcelable.Creator<MultipleInsuranceBannerLaunchArguments> {
        override fun createFromParcel(
            parcel: Parcel,
        ): MultipleInsuranceBannerLaunchArguments {
            return MultipleInsuranceBannerLaunchArguments(
                insuranceSource = InsuranceSource.CREATOR.createFromParcel(parcel),
                multipleInsuranceContent = MultipleInsuranceContent.CREATOR.createFromParcel(
                    parcel,
                ),
                designType = MultipleInsuranceBannerDesignType.valueOf(
                    requireNotNull(
                        parcel.readString(),
                    ),
                ),
                initialCheckState = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                },
            )
        }

        override fun newArray(
            size: Int,
        ): Array<MultipleInsuranceBannerLaunchArguments?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        insuranceSource.writeToParcel(dest, flags)
        multipleInsuranceContent.writeToParcel(dest, flags)
        // Only the constant's name is stored, so it must still match a constant when valueOf reads
        // it back.
        dest.writeString(designType.name)
        // A leading 0 marks a null check state; otherwise 1 is followed by the value.
        if (initialCheckState == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (initialCheckState) 1 else 0)
        }
    }
}
