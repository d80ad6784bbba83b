/*
 * Serializable shapes for food options and booking form labels, grouped inside an outer class that
 * has no fields of its own.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.model

import kotlinx.serialization.Serializable

@Serializable
internal class AvailabilityResponse {
    @Serializable
    internal data class FoodDetailsV1(
        val code: String,
        val text: String,
        val value: String
    )

    /**
     * With no defaults, kotlinx.serialization rejects any JSON that lacks one of these fields, and
     * Preferences must itself be serializable.
     */
    @Serializable
    internal data class FormConfig(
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
