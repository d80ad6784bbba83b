/*
 * Serializable wrapper that decodes a stateList array into StateResult entries.
 */
package com.jalrono.sdk.trains.api.core.api.service.location.model

import kotlinx.serialization.Serializable

@Serializable
data class StateListResult(
    val stateList: List<StateResult>
)
