/*
 * Backend answer to an IRCTC user id check: which of the account's checks pass.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller.model

import kotlinx.serialization.Serializable

@Serializable
internal data class IrctcUserResponse(
    val verified: Boolean,
    val enabled: Boolean,
    val mobileVerified: Boolean,
    val emailVerified: Boolean,
)
