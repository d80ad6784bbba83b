/*
 * Single-field input to SsoService.fetchCToken, carrying the jalronoToken to exchange.
 */
package com.jalrono.sdk.trains.api.core.api.service.sso.models

data class BradeVikSSOTokenRequest(val jalronoToken: String)
