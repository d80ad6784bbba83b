/*
 * Converts the internal autocompleter response into the public AutoCompleterResult by copying its
 * popular, regular and preferred station lists. Each list is mapped on its own with the same
 * per-station field copy, which keeps every list's order and length.
 */
package com.jalrono.sdk.trains.api.core.internal.service.searchService.autocompleter.mapper

import com.jalrono.sdk.trains.api.core.api.service.autocompleter.model.AutoCompleterResult
import com.jalrono.sdk.trains.api.core.internal.service.searchService.autocompleter.model.AutoCompleterResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

class AutoCompleterResponseMapper :
    Mapper<AutoCompleterResponse, AutoCompleterResult> {
    /**
     * Null city and state become empty strings, majorStn is carried into majorStation, and the
     * code, name and airport fields pass through unchanged. A null preferredStationList yields an
     * empty list. For example, a response with two entries in stationList and no preferred list
     * yields two stations and an empty preferredStationList.
     */
    override fun mapTo(dataModel: AutoCompleterResponse): AutoCompleterResult = AutoCompleterResult(
        popularStationList = dataModel.popularStationList.map { station ->
            AutoCompleterResult.Station(
                city = station.city.orEmpty(),
                majorStn = station.majorStn,
                state = station.state.orEmpty(),
                stationCode = station.stationCode,
                stationName = station.stationName,
                airportCode = station.airportCode
            )
        },
        stationList = dataModel.stationList.map { station ->
            AutoCompleterResult.Station(
                city = station.city.orEmpty(),
                majorStn = station.majorStn,
                state = station.state.orEmpty(),
                stationCode = station.stationCode,
                stationName = station.stationName,
                airportCode = station.airportCode
            )
        },
        preferredStationList = dataModel.preferredStationList?.let {stationList->
            stationList.map { station ->
                AutoCompleterResult.Station(
                    city = station.city.orEmpty(),
                    majorStn = station.majorStn,
                    state = station.state.orEmpty(),
                    stationCode = station.stationCode,
                    stationName = station.stationName,
                    airportCode = station.airportCode
                )
            }
        }.orEmpty()
    )
}
