/*
 * Backend answers to the forgotten IRCTC id and password calls: a message for the user.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ForgetIrctcPasswordResponse(val message: String)

@Serializable
internal data class ForgetIrctcIdReponse(val message: String)
