/*
 * Converts a decoded state list reply into the public StateListResult, mapping each entry to a
 * StateResult with the same address, city, state name, pin code and address type.
 */
package com.jalrono.sdk.trains.api.core.internal.service.location.mapper

import com.jalrono.sdk.trains.api.core.api.service.location.model.StateListResult
import com.jalrono.sdk.trains.api.core.api.service.location.model.StateResult
import com.jalrono.sdk.trains.api.core.internal.service.location.models.StateListResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

internal class StateListResponseMapper : Mapper<StateListResponse, StateListResult> {

    override fun mapTo(dataModel: StateListResponse): StateListResult {
        // Keeps order and length, so an empty list stays empty and duplicates are copied as they
        // are.
        return StateListResult(
            stateList = dataModel.stateList.map { state ->
                StateResult(
                    address = state.address,
                    city = state.city,
                    stateName = state.stateName,
                    pinCode = state.pinCode,
                    addressType = state.addressType
                )
            }
        )
    }
}
