/*
 * Declares the suspending backend call that takes a token and returns a wrapped response with
 * tempToken and userKey.
 */
package com.jalrono.sdk.trains.api.core.internal.service.sso.api

import com.jalrono.sdk.trains.api.core.internal.service.sso.model.BradeVikSSOTokenResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse

internal interface SsoApiService {

    suspend fun fetchCToken(
        jalronoToken: String
    ): ApiResponse<BradeVikSSOTokenResponse>
}
