/*
 * Wraps the list of State records carried in a response.
 */
package com.jalrono.sdk.trains.api.core.internal.service.location.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The list is read from the JSON key "StateList", not from the property name.
 */
@Serializable
data class StateListResponse(
    @SerialName("StateList")
    val stateList: List<State>,
)
