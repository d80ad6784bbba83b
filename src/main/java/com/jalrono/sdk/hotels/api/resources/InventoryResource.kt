/*
 * Ktor type-safe resource naming the map-view inventory endpoint path, with no parameters.
 */
package com.jalrono.sdk.hotels.api.resources

import io.ktor.resources.Resource
import kotlinx.serialization.Serializable

@Serializable
@Resource("accommodation-search/api/v1/accommodations/map-view")
class InventoryResource
