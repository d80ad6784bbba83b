/*
 * Wraps a PreBookInfo as a serializable request whose JSON object holds it under the key
 * insurancePrebookingInfo.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.microservice.travelguarantee

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.PreBookInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * PreBookInfo needs its own serializer, or this class cannot be serialized.
 */
@Serializable
data class UserOfferRequest(
    @SerialName("insurancePrebookingInfo")
    val insurancePrebookingInfo: PreBookInfo
)
