/*
 * Makes the trip meta info base type serializable, so serializable subclasses can be encoded
 * through it.
 */
package com.jalrono.sdk.hotels.api.models

import com.jalrono.hotels.sdk.domain.HotelWidgetsTripMetaInfo
import kotlinx.serialization.Serializable

@Serializable
abstract class SerializableHotelWidgetsTripMetaInfo : HotelWidgetsTripMetaInfo() {
    companion object
}
