/*
 * Decodes a body whose traveller key holds one Traveller record.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller.model

import kotlinx.serialization.Serializable

@Serializable
internal data class UpdateTravellerResponse(val traveller: Traveller)
