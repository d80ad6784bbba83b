/*
 * Pairs an insurance type with its home-page content so both can travel together in a Parcel or
 * Bundle. The write side and the read side must keep the same field order.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.multipleinsuranceinfo

import android.os.Parcel
import android.os.Parcelable
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceHomePageContent
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType

data class MultipleInsuranceBottomsheetItem(
    val insuranceType: SelectedInsuranceType,
    val data: InsuranceHomePageContent,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The enum is written by its name rather than its ordinal, and the content follows it.
     * createFromParcel reads them back in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.insuranceType.name)
        dest.writeParcelable(this.data, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MultipleInsuranceBottomsheetItem> =
            object : Parcelable.Creator<MultipleInsuranceBottomsheetItem> {
                // A null name or null content fails requireNotNull. A name that matches no enum
                // constant makes valueOf throw.
                override fun createFromParcel(source: Parcel): MultipleInsuranceBottomsheetItem {
                    return MultipleInsuranceBottomsheetItem(
                        insuranceType = SelectedInsuranceType.valueOf(requireNotNull(source.readString())),
                        data = requireNotNull(
                            source.readParcelable<InsuranceHomePageContent>(
                                MultipleInsuranceBottomsheetItem::class.java.classLoader,
                            )
                        )
                    )
                }

                override fun newArray(size: Int): Array<MultipleInsuranceBottomsheetItem?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
