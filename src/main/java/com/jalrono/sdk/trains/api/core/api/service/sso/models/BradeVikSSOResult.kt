/*
 * Immutable pair of ctToken and userKey returned by SsoService.fetchCToken.
 */
package com.jalrono.sdk.trains.api.core.api.service.sso.models

data class BradeVikSSOResult(val ctToken: String, val userKey: String)
