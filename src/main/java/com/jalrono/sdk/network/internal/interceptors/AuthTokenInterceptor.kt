/*
 * Sends each request once, attaching the provider's current token when the endpoint matches
 * headerPatternRegex. On a 401 it asks the TokenProvider for a new token and resends once with it.
 * requestWithToken serves both passes: the first call uses tokenProvider.token by default, and the
 * retry passes the token delivered to the refresh callback.
 */
package com.jalrono.sdk.network.internal.interceptors

import com.jalrono.sdk.network.api.config.NetworkConfiguration
import com.jalrono.sdk.network.api.config.TokenProvider
import com.jalrono.sdk.network.internal.extensions.addHeadersIfAbsent
import com.jalrono.sdk.network.internal.util.ensureProtocol
import com.jalrono.sdk.util.HttpStatusCode
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * An Authorization Header Interceptor for OKHttp Client which sets the bearer token as HTTP Header
 */
internal class AuthTokenInterceptor(
    private val tokenProvider: TokenProvider,
    private val networkConfiguration: NetworkConfiguration
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // If token is undefined don't bother attaching the header and go ahead with request
        val response = chain.proceed(requestWithToken(request, networkConfiguration.headerPatternRegex))

        // On a failure with HTTP status code 401, get freshToken and update the request header
        // Retry the request
        return if (response.code == HttpStatusCode.UNAUTHORIZED.code) {
            // Locking on the interceptor serialises refreshes, so concurrent 401s queue here and
            // each one makes its own refreshToken call while holding the lock during the wait.
            synchronized(this) {
                val latch = CountDownLatch(1)
                var latchedToken: String? = null
                // The latch turns the callback-style refreshToken into a blocking wait; a callback
                // that runs synchronously just releases it before await is reached.
                tokenProvider.refreshToken { token, _ ->
                    latchedToken = token
                    latch.countDown()
                }
                // Waits at most refreshTokenTimeoutInSecs; a timeout or a null token from the
                // callback returns the original 401 response unchanged.
                val retryingRequest = if (latch.await(networkConfiguration.refreshTokenTimeoutInSecs, TimeUnit.SECONDS) && (latchedToken != null)) {
                    requestWithToken(request, networkConfiguration.headerPatternRegex, latchedToken)
                } else {
                    return response
                }
                // The 401 response is closed only once a retry is certain, just before the request
                // is resent.
                response.close()
                chain.proceed(retryingRequest)
            }
        } else {
            response
        }
    }

    private fun requestWithToken(request: Request, regex: String, token: String? = tokenProvider.token): Request {
        val builder = request.newBuilder()
        val pattern = Pattern.compile(regex)
        if (token?.isNotEmpty() == true) {
            val endpoint = request.url.host
            val endpointWithProtocol = endpoint.ensureProtocol()
            // matches() requires the regex to cover the whole endpointWithProtocol string, so a
            // pattern matching only part of the URL adds no header.
            val matcher = pattern.matcher(endpointWithProtocol)
            if (matcher.matches()) {
                return builder.addHeadersIfAbsent(mapOf("Authorization" to "Bearer $token")).build()
            }
        } else {
            return request
        }
        return request
    }
}
