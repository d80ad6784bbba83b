/*
 * Serializable models for an availability-and-fare response: grouped dates, an optional error
 * code, per-day entries and nested preference types.
 */
package com.jalrono.sdk.trains.api.core.internal.service.multitrain.models

import kotlinx.serialization.Serializable

@Serializable
data class AvlFareResponse(
    val groupedDates: List<String>,
    val errorCode: Int?,
    val avlDayList: List<AvlDay>
) {

    @Serializable
    data class Preference(
        val code: String,
        val text: String,
        val rcode: String?,
    )

    /**
     * None of the three lists has a default, so decoding input that lacks any of these keys fails.
     */
    @Serializable
    data class Preferences(
        val additionalPreferences: List<Preference>,
        val otherOptionPreferences: List<Preference>,
        val irctcPerferences: List<Preference>,
    )
}
