/*
 * Wraps one traveller as an update result, with no serialization annotation.
 */
package com.jalrono.sdk.trains.api.core.api.service.traveller.models

data class UpdateTravellerResult(
    val traveller: Traveller
)
