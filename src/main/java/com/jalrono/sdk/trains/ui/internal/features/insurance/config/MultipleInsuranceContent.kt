/*
 * Holds optional content results for the flex, tg, assured and fcf insurance types, and makes them
 * Parcelable by hand. writeToParcel and Creator.createFromParcel use the same fixed field order,
 * so any change to one must be made in the other.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FcfContentsResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FlexContentResult
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.TgContentResult

@Keep
data class MultipleInsuranceContent(
    val flex: FlexContentResult? = null,
    val tg: TgContentResult? = null,
    val assured: AssuredContentResult? = null,
    val fcf: FcfContentsResult? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * All four fields are written even when null, so each read on the other side finds a slot, and
     * a field that was null comes back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(flex, flags)
        dest.writeParcelable(tg, flags)
        dest.writeParcelable(assured, flags)
        dest.writeParcelable(fcf, flags)
    }

    class Creator : Parcelable.Creator<MultipleInsuranceContent> {
        /**
         * The constructor arguments are positional and must follow the write order: flex, tg,
         * assured, fcf. Each nested result is read with this class's class loader.
         */
        override fun createFromParcel(parcel: Parcel): MultipleInsuranceContent {
            return MultipleInsuranceContent(
                parcel.readParcelable<FlexContentResult>(MultipleInsuranceContent::class.java.classLoader),
                parcel.readParcelable<TgContentResult>(MultipleInsuranceContent::class.java.classLoader),
                parcel.readParcelable<AssuredContentResult>(MultipleInsuranceContent::class.java.classLoader),
                parcel.readParcelable<FcfContentsResult>(MultipleInsuranceContent::class.java.classLoader),
            )
        }

        override fun newArray(size: Int): Array<MultipleInsuranceContent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MultipleInsuranceContent> = Creator()
    }
}
