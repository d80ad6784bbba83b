/*
 * Pairs one inventory entry with a map coordinate and its zoom level.
 */
package com.jalrono.sdk.hotels.ui

import com.jalrono.hotels.sdk.domain.Inventory

public data class InventoryAndMapCoordinates(
    val inventory: Inventory,
    val coordinate: MapCoordinate
)
