/*
 * Holds a trip id and product type for a voucher request, either serialized or flattened to a
 * string map.
 */
package com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models

import kotlinx.serialization.Serializable

@Serializable
data class UserVoucherRequest(
    val tripId: String,
    val productType: String
) {
    /**
     * Map keys repeat the property names, matching the default kotlinx serialized field names.
     */
    fun toMap(): Map<String, String> {
        return mapOf(
            "tripId" to tripId,
            "productType" to productType
        )
    }
}
