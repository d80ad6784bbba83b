/*
 * Wraps a single trip id string; unlike its neighbours, it is not marked serializable.
 */
package com.jalrono.sdk.trains.api.core.api.service.prebook.models

data class PrebookResult(
    val tripId: String
)
