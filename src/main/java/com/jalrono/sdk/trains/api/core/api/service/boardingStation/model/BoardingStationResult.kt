/*
 * Holds the boarding station list, serializable and Parcelable so it can be passed between Android
 * components.
 */
package com.jalrono.sdk.trains.api.core.api.service.boardingStation.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@Serializable
@CommonParcelize
data class BoardingStationResult(
    val boardingStationList: List<BoardingStation>
) : Parcelable
