/*
 * Holds whether the food widget shows and its optional trip detail, and writes them to a Parcel by
 * hand. Creator must read values in the same order writeToParcel writes them: the show flag, then
 * a presence flag, then the nested trip detail.
 */
package com.jalrono.ct.commons.feature.foodwidget.internal.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class FoodWidgetUiState(
    val shouldShow: Boolean, val tripDetail: RequiredTripDetail?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (shouldShow) 1 else 0)
        // A leading 0/1 marks whether a trip detail follows
        if (tripDetail == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            tripDetail.writeToParcel(dest, flags)
        }
    }

    class Creator : Parcelable.Creator<FoodWidgetUiState> {
        /**
         * The first readInt is the show flag and the second is the presence flag. A nonzero
         * presence flag, such as 1, makes the next six reads the trip detail's strings.
         */
        override fun createFromParcel(parcel: Parcel) = FoodWidgetUiState(
            parcel.readInt() != 0, if (parcel.readInt() == 0) null
            else RequiredTripDetail.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<FoodWidgetUiState>(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcel machinery
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FoodWidgetUiState> = Creator()
    }
}
