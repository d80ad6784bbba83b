/*
 * Declares a memberless sealed class; its direct subclasses must share this package and module.
 */
package com.jalrono.hotels.sdk.domain

sealed class HotelWidgetsTripMetaInfo
