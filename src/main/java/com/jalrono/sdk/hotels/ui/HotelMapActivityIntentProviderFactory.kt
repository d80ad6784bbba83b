/*
 * Returns a new internal HotelMapActivityIntentProviderImpl on every create call.
 */
package com.jalrono.sdk.hotels.ui

import com.jalrono.sdk.hotels.HotelMapActivityIntentProvider

object HotelMapActivityIntentProviderFactory {
    fun create(): HotelMapActivityIntentProvider = HotelMapActivityIntentProviderImpl()
}
