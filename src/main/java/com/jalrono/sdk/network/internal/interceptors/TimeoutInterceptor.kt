/*
 * Turns three request headers into values passed to chain.withConnectTimeout, chain.withReadTimeout
 * and chain.withWriteTimeout in milliseconds,
 * then sends a copy of the request with those headers removed. Each header is read before it is
 * stripped, so its number is kept even though sanitizedRequest no longer carries it.
 */
package com.jalrono.sdk.network.internal.interceptors

import com.jalrono.sdk.network.internal.di.NetworkScope
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Intercepts network requests to extract timeout configurations from headers and sets them accordingly.
 *
 * This interceptor looks for specific headers to determine the connection, read, and write timeouts for
 * each request, which allows fine-grained timeout control for different requests.
 *
 */
@NetworkScope
class TimeoutInterceptor : Interceptor {
    /**
     * Intercepts a request to extract timeout configurations and applies them to the request chain.
     *
     * @param chain The interceptor chain for the request.
     * @return The result of processing the chain with the applied timeout configurations.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        // A missing header falls back to chain.connectTimeoutMillis(), chain.readTimeoutMillis() or
        // chain.writeTimeoutMillis(), and those values are
        // passed back as MILLISECONDS, so they must already be in milliseconds.
        val request = chain.request()

        // Retrieve timeout values from headers or use default values from the chain
        val connectTimeout = request.header("CONNECT_TIMEOUT")?.toInt() ?: chain.connectTimeoutMillis()
        // toInt() throws NumberFormatException for a non-numeric header such as "5s" instead of
        // falling back; a header of "3000" gives 3000 ms.
        val readTimeout = request.header("READ_TIMEOUT")?.toInt() ?: chain.readTimeoutMillis()
        val writeTimeout = request.header("WRITE_TIMEOUT")?.toInt() ?: chain.writeTimeoutMillis()

        // Remove the timeout headers from the request as they are no longer needed
        val sanitizedRequest = request.newBuilder()
            .removeHeader("CONNECT_TIMEOUT")
            .removeHeader("READ_TIMEOUT")
            .removeHeader("WRITE_TIMEOUT")
            .build()

        // Apply the extracted timeout configurations to the chain and proceed
        return chain
            .withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
            .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
            .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
            .proceed(sanitizedRequest)
    }
}
