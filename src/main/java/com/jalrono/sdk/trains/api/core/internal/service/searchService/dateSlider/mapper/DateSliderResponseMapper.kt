/*
 * Converts the internal date slider response into the public DateSliderResult. Each availability
 * entry becomes a date and state pair, and each metadata entry becomes a ColorInfo, both in their
 * original order.
 */
package com.jalrono.sdk.trains.api.core.internal.service.searchService.dateSlider.mapper

import com.jalrono.sdk.trains.api.core.api.service.dateslider.model.DateSliderResult
import com.jalrono.sdk.trains.api.core.internal.service.searchService.dateSlider.model.ColorInfo
import com.jalrono.sdk.trains.api.core.internal.service.searchService.dateSlider.model.DateSliderAvailability
import com.jalrono.sdk.trains.api.core.internal.service.searchService.dateSlider.model.DateSliderResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

class DateSliderResponseMapper :
    Mapper<DateSliderResponse, DateSliderResult> {
    override fun mapTo(dataModel: DateSliderResponse): DateSliderResult = DateSliderResult(
        availability = dataModel.availability.map { DateSliderResult.DateSliderAvailability(it.date, it.state) },
        metaData = dataModel.metaData.map {
            // All four fields are copied unchanged, so decoding defaults such as visibility true
            // carry through to the result.
            DateSliderResult.ColorInfo(
                colorCode = it.colorCode,
                state =  it.state,
                title = it.title,
                visibility = it.visibility
            )
        }
    )
}
