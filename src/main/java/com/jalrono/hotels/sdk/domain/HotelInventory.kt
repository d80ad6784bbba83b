/*
 * The hotels a map-view search returned.
 */
package com.jalrono.hotels.sdk.domain

data class HotelInventory(
    val inventories: List<Inventory>
)
