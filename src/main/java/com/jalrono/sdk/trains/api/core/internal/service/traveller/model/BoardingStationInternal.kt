/*
 * Holds one decoded boarding station, mapping the JSON keys stationCode and stationName onto
 * boarding-prefixed properties.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller.model

import com.jalrono.sdk.trains.api.core.internal.utils.dateUtils.DateWrapper
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Boarding time may be null, but decoding fails if date, code or name is absent.
 */
@Serializable
internal data class BoardingStationInternal(
  val boardingTime: String?,
  val boardingDate: DateWrapper,
  @SerialName("stationCode") val boardingStationCode: String,
  @SerialName("stationName") val boardingStationName: String
)
