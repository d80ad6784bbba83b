/*
 * Wraps the decoded list of boarding stations, each read as a BoardingStationInternal.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller.model

import kotlinx.serialization.Serializable

@Serializable
internal data class BoardingStationResponse(
  val boardingStationList: List<BoardingStationInternal>
)
