/*
 * A traveller's gender as the booking backend names it: M, F or T.
 */
package com.jalrono.sdk.trains.api.core.api.service.traveller.models

import kotlinx.serialization.Serializable

@Serializable
enum class Gender {
    M, F, T
}
