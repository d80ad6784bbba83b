/*
 * Builds the public BoardingStationResult by turning each entry of boardingStationList into a
 * BoardingStation. Entries stay in order and duplicates are kept. The boarding date is taken from
 * its date field, and the time, code and name pass through unchanged.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller.mapper

import com.jalrono.sdk.trains.api.core.api.service.boardingStation.model.BoardingStation
import com.jalrono.sdk.trains.api.core.api.service.boardingStation.model.BoardingStationResult
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.BoardingStationResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

/**
 * BoardingStation response mapper
 */
internal class BoardingStationResponseMapper : Mapper<BoardingStationResponse, BoardingStationResult> {

    override fun mapTo(dataModel: BoardingStationResponse) = with(dataModel) {
        BoardingStationResult(boardingStationList = boardingStationList.map {
            // An empty boardingStationList gives a result whose list is empty.
            BoardingStation(
                boardingTime = it.boardingTime,
                boardingDate = it.boardingDate.date,
                boardingStationCode = it.boardingStationCode,
                boardingStationName = it.boardingStationName
            )
        })
    }
}
