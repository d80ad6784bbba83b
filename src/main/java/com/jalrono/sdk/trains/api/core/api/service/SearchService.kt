/*
 * Declares two suspending search lookups, autocompleter and date slider, each taking its own
 * request model and returning its result wrapped in ResultWrapper.
 */
package com.jalrono.sdk.trains.api.core.api.service

import com.jalrono.sdk.trains.api.core.api.service.autocompleter.model.AutoCompleterRequest
import com.jalrono.sdk.trains.api.core.api.service.autocompleter.model.AutoCompleterResult
import com.jalrono.sdk.trains.api.core.api.service.dateslider.model.DateSliderRequest
import com.jalrono.sdk.trains.api.core.api.service.dateslider.model.DateSliderResult
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper

/**
 * Being internal, the interface is visible only within its own module.
 */
internal interface SearchService {
    /**
     * Must be called from a coroutine or another suspend function.
     */
    suspend fun getAutoCompleterResponse(request: AutoCompleterRequest): ResultWrapper<AutoCompleterResult>
    suspend fun getDateSliderResponse(request: DateSliderRequest): ResultWrapper<DateSliderResult>

}
