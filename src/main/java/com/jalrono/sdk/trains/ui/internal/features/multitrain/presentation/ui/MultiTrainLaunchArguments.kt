/*
 * What the multi-train (train + train) listing opens with: the searched stations, class, quota and
 * date, and the listing the host already fetched (null: there is nothing to list). The stations
 * cross the Parcel as their five fields.
 */
package com.jalrono.sdk.trains.ui.internal.features.multitrain.presentation.ui

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.MultiTrainListingResult
import com.jalrono.sdk.trains.ui.api.features.autocompleter.model.StationResult
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

@Keep
@Parcelize
@TypeParceler<StationResult, StationResultParceler>
data class MultiTrainLaunchArguments(
    val source: StationResult,
    val destination: StationResult,
    val travelClass: String,
    val quota: String,
    val doj: String,
    val multiTrainListingResult: MultiTrainListingResult?,
    /** Analytics properties the host adds to the listing's events; none from the app. */
    val analyticsProperties: Bundle?,
) : Parcelable

internal object StationResultParceler : Parceler<StationResult> {
    override fun create(parcel: Parcel): StationResult {
        val city = parcel.readString()
        val majorStn = parcel.readInt() != 0
        val state = parcel.readString()
        return StationResult(city, majorStn, state, parcel.readString(), parcel.readString())
    }

    override fun StationResult.write(parcel: Parcel, flags: Int) {
        parcel.writeString(city)
        parcel.writeInt(if (isMajorStn) 1 else 0)
        parcel.writeString(state)
        parcel.writeString(code)
        parcel.writeString(name)
    }
}
