/*
 * Models the hotel map screen as exactly one of four exclusive states: loading, initialized,
 * loaded inventory, or failure.
 */
package com.jalrono.sdk.hotels.ui

import com.jalrono.hotels.sdk.domain.HotelInventory
import com.jalrono.sdk.hotels.api.repository.HotelInventoryException

sealed class HotelMapViewState {
    data object Loading : HotelMapViewState()

    data object Initialized : HotelMapViewState()

    data class Success(val hotelMapViewData: HotelInventory) : HotelMapViewState()

    /**
     * Keeps the inventory exception so observers can act on the failure cause.
     */
    data class Error(val exception: HotelInventoryException) : HotelMapViewState()
}
