/*
 * Serializable model of fare availability: meal info strings, an optional integer and a list of
 * AvlDay entries, plus nested preference types that AvlFare's own fields do not reference.
 */
package com.jalrono.sdk.trains.api.core.api.service.multitrain.models

import kotlinx.serialization.Serializable

/**
 * Serialized property names act as the keys, and the non-null lists have no defaults, so decoding
 * needs them present; vikalpOption alone accepts null.
 */
@Serializable
public data class AvlFare(
    val mealsInfo: List<String>,
    val vikalpOption: Int?,
    val avlDayList: List<AvlDay>,
) {
    // A single selectable preference
    @Serializable
    data class PreferenceResult(
        // Code of the given preference
        val code: String,
        // Title of the given preference
        val text: String,
        val rcode: String?,
    )

    // Groups of preferences
    @Serializable
    data class PreferencesResult(
        val additionalPreferences: List<PreferenceResult>,
        val otherOptionPreferences: List<PreferenceResult>,
        val irctcPerferences: List<PreferenceResult>,
    )
}
