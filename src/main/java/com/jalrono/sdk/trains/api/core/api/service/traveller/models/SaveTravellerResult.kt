/*
 * The traveller as the backend saved it.
 */
package com.jalrono.sdk.trains.api.core.api.service.traveller.models

data class SaveTravellerResult(
    val traveller: Traveller
)
