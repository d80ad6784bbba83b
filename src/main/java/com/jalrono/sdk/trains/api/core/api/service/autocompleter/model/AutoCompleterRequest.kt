/*
 * Carries inputs for one station autocomplete query.
 */
package com.jalrono.sdk.trains.api.core.api.service.autocompleter.model

/**
 * Only searchString is required; every other field has a default.
 */
data class AutoCompleterRequest(
    val searchString: String,
    val language: String = "EN",
    val sourceStnCode: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val popularStnListLimit: Int = 15,
    val preferredStnListLimit: Int = 6,
    val service: String = "default",
)
