/*
 * Pairs a type reference with a KSerializer for trip meta info types bounded by
 * SerializableHotelWidgetsTripMetaInfo.
 */
package com.jalrono.sdk.hotels

import com.jalrono.sdk.hotels.api.models.SerializableHotelWidgetsTripMetaInfo
import kotlinx.serialization.KSerializer
import kotlin.reflect.d_2

data class HotelWidgetsTripMetaSerializer<T: SerializableHotelWidgetsTripMetaInfo>(
    val type: d_2<*>,
    val serializer: KSerializer<*>
)
