/*
 * Serializable prebook response body that holds only the required trip id.
 */
package com.jalrono.sdk.trains.api.core.internal.service.prebook.model

import kotlinx.serialization.Serializable

@Serializable
data class PrebookResponse(
    val tripId: String
)
