/*
 * JSON body of the SSO token call, where both fields must be present for decoding to succeed.
 */
package com.jalrono.sdk.trains.api.core.internal.service.sso.model

import kotlinx.serialization.Serializable

@Serializable
internal data class BradeVikSSOTokenResponse(
    val tempToken: String,
    val userKey: String
)
