/*
 * Exchanges the request's jalrono token for a BradeVik SSO result through SsoApiService and
 * returns it as a ResultWrapper. ApiResponseUtil's asResultWrapper turns the raw call into a
 * wrapper, a thrown exception becomes an Error, and only a successful wrapper reaches the mapper,
 * while a failure keeps its original cause.
 */
package com.jalrono.sdk.trains.api.core.internal.service.sso

import com.jalrono.sdk.trains.api.core.api.service.sso.SsoService
import com.jalrono.sdk.trains.api.core.api.service.sso.models.BradeVikSSOResult
import com.jalrono.sdk.trains.api.core.api.service.sso.models.BradeVikSSOTokenRequest
import com.jalrono.sdk.trains.api.core.internal.service.sso.api.SsoApiService
import com.jalrono.sdk.trains.api.core.internal.service.sso.model.BradeVikSSOTokenResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.api.network.api.utils.ApiResponseUtil
import com.jalrono.sdk.trains.api.network.api.utils.asResultWrapper
import kotlin.coroutines.cancellation.CancellationException

internal class DefaultSsoService(
    private val ssoApiService: SsoApiService,
    private val mapper: Mapper<
        @JvmSuppressWildcards BradeVikSSOTokenResponse,
        @JvmSuppressWildcards BradeVikSSOResult,
        >,
) : SsoService {

    override suspend fun fetchCToken(
        bradeVikSSOTokenRequest: BradeVikSSOTokenRequest,
    ): ResultWrapper<BradeVikSSOResult> {
        return ApiResponseUtil.run {
            try {
                // Only the jalronoToken field of the request is sent; the other request fields play
                // no part in the call.
                ssoApiService.fetchCToken(bradeVikSSOTokenRequest.jalronoToken).asResultWrapper()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ResultWrapper.Error<BradeVikSSOTokenResponse>(e)
            }
        }.let {
            if (it.success) {
                ResultWrapper.Result(mapper.mapTo(it.asResult().data))
            } else {
                // The Error is rebuilt rather than returned as is, because its type parameter must
                // change from the response type to the mapped result type.
                ResultWrapper.Error(it.asError().cause)
            }
        }
    }
}
