/*
 * Serializable user check result holding four independent flags: verified, enabled, mobile
 * verified and email verified.
 */
package com.jalrono.sdk.trains.api.core.api.service.traveller.models

import kotlinx.serialization.Serializable

@Serializable
public data class IrctcUserValidationResult(
    val verified: Boolean,
    val enabled: Boolean,
    val mobileVerified: Boolean,
    val emailVerified: Boolean,
)
