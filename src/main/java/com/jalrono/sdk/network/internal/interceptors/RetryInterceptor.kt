/*
 * Takes the retry count and the first delay from the APP_MAX_RETRIES and APP_INITIAL_DELAY_MILLIS
 * headers, or else from retryConfiguration, and strips both headers before sending. If either
 * value is missing it forwards once without retrying. A response for which isSuccessful is true
 * ends the loop at once; otherwise the final attempt's response is returned.
 */
package com.jalrono.sdk.network.internal.interceptors

import com.jalrono.sdk.network.api.config.NetworkConfiguration
import com.jalrono.sdk.util.HttpStatusCode
import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that retries a failed request with exponential backoff strategy.
 */
class RetryInterceptor(
    private val networkConfiguration: NetworkConfiguration
) : Interceptor {
    /**
     * Intercepts a request and retries it with exponential backoff strategy if necessary.
     *
     * @param chain The interceptor chain.
     * @return The response.
     * @throws IOException If the request fails after the maximum number of retries.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // Extract retry parameters from headers or fall back to configured values
        var maxRetries: Number? = getHeaderValue(request.header("APP_MAX_RETRIES"))
        var initialDelay: Long? = getHeaderValue(request.header("APP_INITIAL_DELAY_MILLIS"))

        // A header value wins over configuration; a non-numeric header becomes null in
        // getHeaderValue and falls back to the configured value.
        maxRetries = (
            maxRetries
                ?: networkConfiguration.retryConfiguration?.maxRetries
            )?.toInt()
        initialDelay = initialDelay ?: networkConfiguration.retryConfiguration?.initialDelayMillis

        // If retry parameters are not configured or invalid, proceed without retrying
        if (maxRetries == null || initialDelay == null) return chain.proceed(request)

        // Remove retry-specific headers before sending the request
        val sanitizedRequest = request.newBuilder()
            .removeHeader("APP_MAX_RETRIES")
            .removeHeader("APP_INITIAL_DELAY_MILLIS")
            .build()

        // With maxRetries 2 and initialDelay 100, three calls are made, with pauses of 100 and
        // then 200 between them.
        var currentDelay = initialDelay
        var lastResponse: Response? = null

        // maxRetries 0 still makes one attempt; a negative value makes none and falls through to
        // the IOException.
        repeat(maxRetries + 1) { attempt ->
            val response = try {
                chain.proceed(sanitizedRequest)
            } catch (e: IOException) {
                if (attempt == maxRetries) throw e
                runBlocking {
                    delay(currentDelay)
                }
                currentDelay *= 2
                return@repeat
            }
            if (response.isSuccessful) return response

            // Close a server error response if we can retry
            if (attempt != maxRetries && response.code >= HttpStatusCode.INTERNAL_SERVER_ERROR.code) {
                response.close()
            }

            // If it's the last attempt, exit the loop
            if (attempt == maxRetries) {
                lastResponse = response
            } else {
                // Close the response before retrying
                response.close()
                // Wait for the delay period
                runBlocking {
                    delay(currentDelay)
                }
                // Increase the delay for the next retry
                currentDelay *= 2
            }
        }
        lastResponse?.also {
            return it
        }
        // Reached only when no attempt ran, since the final attempt always stores its response in
        // lastResponse.
        throw IOException("Failed to execute request after $maxRetries attempts")
    }

    /**
     * Returns null for a missing header or one that isn't a whole number, such as "abc" or "1.5".
     */
    private fun getHeaderValue(header: String?) = try {
        header?.toLong()
    } catch (e: NumberFormatException) {
        null
    }
}
