/*
 * Declares a memberless abstract base of the trip meta info types; the serializable base in the
 * API models extends it.
 */
package com.jalrono.hotels.sdk.domain

abstract class HotelWidgetsTripMetaInfo
