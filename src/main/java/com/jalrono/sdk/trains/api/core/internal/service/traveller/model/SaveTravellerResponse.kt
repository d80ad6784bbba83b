/*
 * Backend answer to a save-traveller call: the saved traveller.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller.model

import kotlinx.serialization.Serializable

@Serializable
internal data class SaveTravellerResponse(val traveller: Traveller)
