/*
 * Holds the data for a travel-guarantee refund claim and writes it to a Parcel by hand.
 * writeToParcel and createFromParcel must walk the fields in the same order, because the parcel
 * holds no field names. Each nullable nested value is preceded by an int flag, 0 for null and 1
 * for present, and booleans are sent as 0 or 1 ints.
 */
package com.jalrono.sdk.trains.ui.api.features.travelguarantee.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TravelGuaranteeRefundData(
    val tripId: String,
    val headerText: String,
    val timeLeft: String,
    val buttonText: String,
    val policyText: String? = null,
    val confirmationPopupData: ConfirmationPopupData? = null,
    val isRefundButtonDisabled: Boolean = false,
    val optionList: List<TravelModeOption>? = null,
    val isMobileVerificationRequired: Boolean = false,
    val claimBsButtonText: String? = null,
    val refundValue: String? = null
): Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tripId)
        parcel.writeString(headerText)
        parcel.writeString(timeLeft)
        parcel.writeString(buttonText)
        parcel.writeString(policyText)
        // The flag lets the reader skip ConfirmationPopupData.createFromParcel when no popup data
        // follows.
        if (confirmationPopupData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            confirmationPopupData.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isRefundButtonDisabled) 1 else 0)
        // Written as flag, then count, then each option; an empty list writes 1 then 0, so it is
        // read back as an empty list rather than null.
        if (optionList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(optionList.size)
            for (option in optionList) {
                option.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(if (isMobileVerificationRequired) 1 else 0)
        parcel.writeString(claimBsButtonText)
        parcel.writeString(refundValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TravelGuaranteeRefundData> {
        /**
         * Reads fields in the exact order writeToParcel wrote them; the first four strings must be
         * non-null, or !! throws.
         */
        override fun createFromParcel(parcel: Parcel): TravelGuaranteeRefundData {
            return TravelGuaranteeRefundData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() == 0) null else (ConfirmationPopupData::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(parcel) as ConfirmationPopupData,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else mutableListOf<TravelModeOption>().apply {
                    // The count is read before the options, so three written options give
                    // repeat(3) and three createFromParcel calls.
                    repeat(parcel.readInt()) {
                        add(TravelModeOption.createFromParcel(parcel))
                    }
                },
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TravelGuaranteeRefundData?> {
            return arrayOfNulls(size)
        }
    }
}
