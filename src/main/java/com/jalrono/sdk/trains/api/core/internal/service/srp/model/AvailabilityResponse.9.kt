/*
 * Serializable models for kotlinx.serialization: a preference-type enum, and a Preferences holder
 * that groups three lists of Preference entries.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.model

import kotlinx.serialization.Serializable

/**
 * Has no properties of its own and only namespaces the nested types.
 */
@Serializable
class AvailabilityResponse {

    @Serializable
    enum class PreferenceType {
        NP,
        BOOK_ONE_BERTH_ALLOTED,
        BOOK_TWO_BERTH_ALLOTED,
        BOOK_SAME_COACH,
        BOOK_CONFIRMED_ONLY,
        PREFERRED_COACH_NUMBER,
        OPT_TRAVEL_INSURANCE,
        AUTO_UPGRADE,
    }

    @Serializable
    data class Preferences(
        val additionalPreferences: List<Preference>,
        val otherOptionPreferences: List<Preference>,
        val irctcPerferences: List<Preference>
    )

    /**
     * rcode is nullable, unlike code and text.
     */
    @Serializable
    data class Preference(
        val code: String,
        val text: String,
        val rcode: String?
    )
}
