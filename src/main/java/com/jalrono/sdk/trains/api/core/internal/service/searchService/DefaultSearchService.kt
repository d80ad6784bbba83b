/*
 * Implements SearchService by calling SearchApiService and converting the results. Each method
 * runs the HTTP call, turns the ApiResponse (or any thrown Exception) into a ResultWrapper, and
 * then maps a successful body to the public result model. The two methods share only the injected
 * API service and mappers and keep no state between calls, so they can run in any order.
 */
package com.jalrono.sdk.trains.api.core.internal.service.searchService

import com.jalrono.sdk.trains.api.core.api.service.SearchService
import com.jalrono.sdk.trains.api.core.api.service.autocompleter.model.AutoCompleterRequest
import com.jalrono.sdk.trains.api.core.api.service.autocompleter.model.AutoCompleterResult
import com.jalrono.sdk.trains.api.core.api.service.dateslider.model.DateSliderRequest
import com.jalrono.sdk.trains.api.core.api.service.dateslider.model.DateSliderResult
import com.jalrono.sdk.trains.api.core.internal.service.searchService.autocompleter.model.AutoCompleterResponse
import com.jalrono.sdk.trains.api.core.internal.service.searchService.dateSlider.model.DateSliderResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.api.network.api.utils.asResultWrapper
import kotlin.coroutines.cancellation.CancellationException

internal class DefaultSearchService(
    private var service: SearchApiService,
    private var autoCompleterResultMapper: Mapper<AutoCompleterResponse, AutoCompleterResult>,
    private val dateSliderMapper: Mapper<DateSliderResponse, DateSliderResult>
) : SearchService {

    override suspend fun getAutoCompleterResponse(request: AutoCompleterRequest): ResultWrapper<AutoCompleterResult> {
        // Network or parse exceptions thrown by the call become an Error here, so callers get a
        // ResultWrapper instead of an exception.
        val resultWrapper = try {
                service.getDataFromBradeVikApi(
                    searchString = request.searchString,
                    language = request.language,
                    sourceStnCode = request.sourceStnCode,
                    latitude = request.latitude,
                    longitude = request.longitude,
                    popularStnListLimit = request.popularStnListLimit,
                    preferredStnListLimit = request.preferredStnListLimit
                ).asResultWrapper()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ResultWrapper.Error(e)
            }

        // Only the success branch runs the mapper, and the mapper sits outside the try, so an
        // exception thrown while mapping reaches the caller.
        return if (resultWrapper.success) {
            ResultWrapper.Result(
                autoCompleterResultMapper.mapTo(resultWrapper.asResult().data)
            )
        } else {
            // A new Error is built with the same cause because the wrapper is typed on
            // AutoCompleterResponse, while this method must return AutoCompleterResult.
            ResultWrapper.Error(
                cause = resultWrapper.asError().cause
            )
        }


    }

    /**
     * Same flow as the autocompleter call. Boarding and deboarding station codes become src and
     * dst, and the result is mapped with dateSliderMapper.
     */
    override suspend fun getDateSliderResponse(request: DateSliderRequest): ResultWrapper<DateSliderResult> {
        val resultWrapper = try {
            service.getDateSliderData(
                srcStnCode = request.boardingStnCode,
                dstStnCode = request.deboardingStnCode,
                startDate = request.startDate,
                days = request.days
            ).asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error(e)
        }

        return if (resultWrapper.success) {
            ResultWrapper.Result(
                dateSliderMapper.mapTo(resultWrapper.asResult().data)
            )
        } else {
            ResultWrapper.Error(
                cause = resultWrapper.asError().cause
            )
        }

    }
}
