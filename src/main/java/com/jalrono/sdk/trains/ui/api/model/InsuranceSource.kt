/*
 * Each constant is written to a Parcel as one string and restored through valueOf in CREATOR.
 * Renaming a constant therefore breaks reading Parcels written under the old name, while changing
 * its value does not.
 */
package com.jalrono.sdk.trains.ui.api.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Where an insurance selection was made. value is the name sent with analytics events; the
 * constant's name travels in a Parcel.
 */
enum class InsuranceSource(val value: String) : Parcelable {
    OnPageCard("OnPageCard"),
    ReturnTrip("ReturnTrip"),
    SubsequentBooking("SubsequentBooking"),
    StickyNudge("StickyNudge"),
    HomePageForm("HomePageForm"),
    Unknown("Unknown"),
    Coupon("Coupon"),
    MultipleInsuranceDeselection("MultipleInsuranceDeselection"),
    PaymentsPage("PaymentsPage"),
    SRP("SRP"),
    HomeTnc("HomeTnc"),
    TrainMainFeature("TrainMainFeature"),
    /**
     * For most constants value equals the name. PERSONALIZED_NUDGE, FC_NO_PROMPT_DIALOG and
     * TG_NO_PROMPT_DIALOG differ: FC_NO_PROMPT_DIALOG is sent to analytics as "FcNoPromptDialog"
     * but parcelled as "FC_NO_PROMPT_DIALOG".
     */
    PERSONALIZED_NUDGE("PersonalizedNudge"),
    FCPage("FCPage"),
    FC_NO_PROMPT_DIALOG("FcNoPromptDialog"),
    TG_NO_PROMPT_DIALOG("TgNoPromptDialog"),
    TrainDetailPage("TrainDetailPage"),
    Perpetual("Perpetual");

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InsuranceSource> = object : Parcelable.Creator<InsuranceSource> {
            // requireNotNull throws IllegalArgumentException for a null string, and valueOf throws
            // the same for a name that matches no constant.
            override fun createFromParcel(parcel: Parcel): InsuranceSource =
                valueOf(requireNotNull(parcel.readString()))

            override fun newArray(size: Int): Array<InsuranceSource?> = arrayOfNulls(size)
        }
    }
}
