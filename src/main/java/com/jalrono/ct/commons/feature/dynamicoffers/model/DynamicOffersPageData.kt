/*
 * Holds one page's offer settings: two on/off flags, the offers to display and a list of active
 * offer strings. The values are written to a Parcel field by field and read back in the same
 * order. Booleans are stored as ints, and the offer list is preceded by its size so the reader
 * knows how many items follow.
 */
package com.jalrono.ct.commons.feature.dynamicoffers.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.jalrono.sdk.trains.api.core.api.service.dynamicoffers.model.DynamicOfferResult.DynamicOffer

@Keep
data class DynamicOffersPageData (
    val enabled: Boolean = false,
    val defaultOfferEnabled: Boolean = false,
    val displayData: List<DynamicOffer> = emptyList(),
    val activeOffers: List<String> = emptyList(),
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are written as 1 or 0, and createFromParcel treats any non-zero value as true.
        parcel.writeInt(if (enabled) 1 else 0)
        parcel.writeInt(if (defaultOfferEnabled) 1 else 0)

        // The count goes first because the reader calls readParcelable exactly that many times;
        // for example, two offers write 2 followed by two parcelables.
        parcel.writeInt(displayData.size)
        displayData.forEach { parcel.writeParcelable(it, flags) }

        parcel.writeStringList(activeOffers)
    }

    companion object CREATOR : Parcelable.Creator<DynamicOffersPageData> {
        override fun createFromParcel(parcel: Parcel): DynamicOffersPageData {
            return DynamicOffersPageData(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                arrayListOf<DynamicOffer>().apply {
                    // This class's loader is passed so that DynamicOffer items can be located
                    // while unparcelling.
                    repeat(parcel.readInt()) {
                        add(parcel.readParcelable(DynamicOffersPageData::class.java.classLoader))
                    }
                },
                parcel.createStringArrayList(),
            )
        }

        override fun newArray(size: Int): Array<DynamicOffersPageData?> {
            return arrayOfNulls(size)
        }
    }
}
