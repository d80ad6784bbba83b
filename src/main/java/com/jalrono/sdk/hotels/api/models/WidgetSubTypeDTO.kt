/*
 * Serializable enum of widget subtypes; its single constant is encoded by its name.
 */
package com.jalrono.sdk.hotels.api.models

import kotlinx.serialization.Serializable

@Serializable
enum class WidgetSubTypeDTO {
    CROSS_SELL_UPCOMING_TRIP_V2
}
