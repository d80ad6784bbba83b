/*
 * Turns three request headers into values passed to chain.b, chain.h and chain.d in milliseconds,
 * then sends a copy of the request with those headers removed. Each header is read before it is
 * stripped, so its number is kept even though sanitizedRequest no longer carries it.
 */
package com.jalrono.sdk.network.internal.interceptors

import com.jalrono.sdk.network.internal.di.NetworkScope
import java.util.concurrent.TimeUnit
import okhttp3.Response
import okhttp3.k_2

/**
 * Intercepts network requests to extract timeout configurations from headers and sets them accordingly.
 *
 * This interceptor looks for specific headers to determine the connection, read, and write timeouts for
 * each request, which allows fine-grained timeout control for different requests.
 *
 */
@NetworkScope
class TimeoutInterceptor : k_2 {
    /**
     * Intercepts a request to extract timeout configurations and applies them to the request chain.
     *
     * @param chain The interceptor chain for the request.
     * @return The result of processing the chain with the applied timeout configurations.
     */
    override fun intercept(chain: k_2.a_2): Response {
        // A missing header falls back to chain.i(), chain.a() or chain.e(), and those values are
        // passed back as MILLISECONDS, so they must already be in milliseconds.
        val request = chain.f()

        // Retrieve timeout values from headers or use default values from the chain
        val connectTimeout = request.d("CONNECT_TIMEOUT")?.toInt() ?: chain.i()
        // toInt() throws NumberFormatException for a non-numeric header such as "5s" instead of
        // falling back; a header of "3000" gives 3000 ms.
        val readTimeout = request.d("READ_TIMEOUT")?.toInt() ?: chain.a()
        val writeTimeout = request.d("WRITE_TIMEOUT")?.toInt() ?: chain.e()

        // Remove the timeout headers from the request as they are no longer needed
        val sanitizedRequest = request.i()
            .o("CONNECT_TIMEOUT")
            .o("READ_TIMEOUT")
            .o("WRITE_TIMEOUT")
            .b()

        // Apply the extracted timeout configurations to the chain and proceed
        return chain
            .b(connectTimeout, TimeUnit.MILLISECONDS)
            .h(readTimeout, TimeUnit.MILLISECONDS)
            .d(writeTimeout, TimeUnit.MILLISECONDS)
            .c(sanitizedRequest)
    }
}
