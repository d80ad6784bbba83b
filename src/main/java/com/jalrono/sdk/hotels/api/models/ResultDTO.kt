/*
 * Serializable wrapper holding one required list of inventory entries.
 */
package com.jalrono.sdk.hotels.api.models

import kotlinx.serialization.Serializable

@Serializable
data class ResultDTO(
    val inventoryInfoList: List<InventoryInfoDTO>
)
