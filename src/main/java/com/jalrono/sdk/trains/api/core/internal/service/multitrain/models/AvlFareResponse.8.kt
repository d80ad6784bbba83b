/*
 * Declares kotlinx.serialization models nested in an outer class that holds no data, so it only
 * groups them, as in AvlFareResponse.FoodDetails.
 */
package com.jalrono.sdk.trains.api.core.internal.service.multitrain.models

import kotlinx.serialization.Serializable

// Nested serializable data models FoodDetails and FormConfig, which hold labels for food and form options.
@Serializable
class AvlFareResponse {

    /**
     * All three strings lack defaults, so decoding fails when any of these keys is missing.
     */
    @Serializable
    data class FoodDetails(
        val code: String,
        val text: String,
        val value: String
    )

    /**
     * Every field is required, and decoding preferences uses the serializer of Preferences.
     */
    @Serializable
    data class FormConfig(
        val bedrollText: String,
        val bedrollSubtitle: String,
        val maleSeniorCitizenText: String,
        val femaleSeniorCitizenText: String,
        val optBerthText: String,
        val optNoBerthText: String,
        val preferredCoachText: String,
        val preferredCoachSubText: String,
        val preferences: Preferences
    )

}
