/*
 * Builds the Koin module that wires the search service. Named qualifiers link each definition to
 * its lookup: the strings in the named calls must match between the factory and the get call, or
 * resolution fails at runtime. The factories create a new object each time they are resolved. The
 * single builds one DefaultSearchService and caches it, so each factory runs only once on its
 * behalf.
 */
package com.jalrono.sdk.trains.api.core.internal.service.searchService.autocompleter.autocompletermodule

import com.jalrono.sdk.trains.api.core.api.service.SearchService
import com.jalrono.sdk.trains.api.core.api.service.autocompleter.model.AutoCompleterResult
import com.jalrono.sdk.trains.api.core.api.service.dateslider.model.DateSliderResult
import com.jalrono.sdk.trains.api.core.internal.service.searchService.DefaultSearchService
import com.jalrono.sdk.trains.api.core.internal.service.searchService.SearchApiService
import com.jalrono.sdk.trains.api.core.internal.service.searchService.autocompleter.mapper.AutoCompleterResponseMapper
import com.jalrono.sdk.trains.api.core.internal.service.searchService.autocompleter.model.AutoCompleterResponse
import com.jalrono.sdk.trains.api.core.internal.service.searchService.dateSlider.mapper.DateSliderResponseMapper
import com.jalrono.sdk.trains.api.core.internal.service.searchService.dateSlider.model.DateSliderResponse
import com.jalrono.sdk.trains.api.core.internal.service.searchService.createSearchApiService
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal fun autoCompleterModule() = module {
    factory<Mapper<AutoCompleterResponse, AutoCompleterResult>>(named("AutoCompleterMapper")) {
        AutoCompleterResponseMapper()
    }
    factory<Mapper<DateSliderResponse, DateSliderResult>>(named("DateSliderMapper")) {
        DateSliderResponseMapper()
    }
    // Needs a definition named "commonBackend" registered in the same Koin application; get
    // resolves it when this factory first runs.
    factory<SearchApiService>(named("SearchApiService")) {
        createSearchApiService(get(named("commonBackend")))
    }
    // Resolved lazily, so the first request for SearchService triggers the three named lookups
    // below.
    single<SearchService> {
        DefaultSearchService(
            get(named("SearchApiService")),
            get(named("AutoCompleterMapper")),
            get(named("DateSliderMapper"))
        )
    }
}
