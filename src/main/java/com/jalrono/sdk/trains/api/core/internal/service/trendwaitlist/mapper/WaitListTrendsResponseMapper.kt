/*
 * Converts the serialized waitlist-trend response into the public WaitListTrendResult by copying
 * each item's fields one-to-one, keeping list order and size; no value is transformed or
 * validated.
 */
package com.jalrono.sdk.trains.api.core.internal.service.trendwaitlist.mapper

import com.jalrono.sdk.trains.api.core.api.service.trendwaitlist.models.WaitListTrendResult
import com.jalrono.sdk.trains.api.core.api.service.trendwaitlist.models.WaitListTrendResult.WaitListTrendItem
import com.jalrono.sdk.trains.api.core.internal.service.trendwaitlist.model.WaitListTrendResponse
import com.jalrono.sdk.trains.api.core.internal.service.trendwaitlist.model.WaitListTrendResponse.WaitListTrendResponseItem
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

internal class WaitListTrendsResponseMapper : Mapper<WaitListTrendResponse, WaitListTrendResult> {

    /**
     * Called through the Mapper interface, it hands the whole list to the item converter below.
     */
    override fun mapTo(dataModel: WaitListTrendResponse): WaitListTrendResult {
        return WaitListTrendResult(
            trendsList = mapTrendsResponseItemToTrendsItem(dataModel.trendsList),
        )
    }

    /**
     * An empty list yields an empty trendsList; each item maps on its own, so three response items
     * give three result items in the same order.
     */
    private fun mapTrendsResponseItemToTrendsItem(dataModel: List<WaitListTrendResponseItem>): List<WaitListTrendItem> {
        return dataModel.map {
            WaitListTrendItem(
                id = it.id,
                bookingType = it.bookingType,
                bookingStatus = it.bookingStatus,
                chartingStatus = it.chartingStatus,
                dateOfJourney = it.dateOfJourney,
                daysDiff = it.daysDiff,
            )
        }
    }
}
