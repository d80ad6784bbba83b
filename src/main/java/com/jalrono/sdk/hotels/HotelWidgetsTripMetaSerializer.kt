/*
 * Pairs a type reference with a KSerializer for trip meta info types bounded by
 * SerializableHotelWidgetsTripMetaInfo.
 */
package com.jalrono.sdk.hotels

import com.jalrono.sdk.hotels.api.models.SerializableHotelWidgetsTripMetaInfo
import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass

data class HotelWidgetsTripMetaSerializer<T: SerializableHotelWidgetsTripMetaInfo>(
    val type: KClass<*>,
    val serializer: KSerializer<*>
)
