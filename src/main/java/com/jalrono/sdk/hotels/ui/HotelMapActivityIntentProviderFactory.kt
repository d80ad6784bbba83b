/*
 * Returns a new internal HotelMapActivityIntentProviderImpl on every create call, after loading
 * the hotels Koin modules the map screen resolves from.
 */
package com.jalrono.sdk.hotels.ui

import com.jalrono.sdk.hotels.HotelMapActivityIntentProvider
import com.jalrono.sdk.hotels.loadHotelModules

object HotelMapActivityIntentProviderFactory {
    fun create(): HotelMapActivityIntentProvider {
        loadHotelModules()
        return HotelMapActivityIntentProviderImpl()
    }
}
