/*
 * Declares one suspending call that exchanges a BradeVikSSOTokenRequest, holding only the
 * jalronoToken, for a BradeVikSSOResult wrapped in ResultWrapper.
 */
package com.jalrono.sdk.trains.api.core.api.service.sso

import com.jalrono.sdk.trains.api.core.api.service.sso.models.BradeVikSSOResult
import com.jalrono.sdk.trains.api.core.api.service.sso.models.BradeVikSSOTokenRequest
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper

interface SsoService {
    suspend fun fetchCToken(bradeVikSSOTokenRequest: BradeVikSSOTokenRequest): ResultWrapper<BradeVikSSOResult>
}
