/*
 * Adds the configured default headers to requests whose endpoint, after ensureProtocol, fully
 * matches headerPatternRegex. Every request, matching or not, is forwarded as a rebuilt copy.
 */
package com.jalrono.sdk.network.internal.interceptors

import com.jalrono.sdk.network.api.config.NetworkConfiguration
import com.jalrono.sdk.network.internal.extensions.addHeadersIfAbsent
import com.jalrono.sdk.network.internal.util.ensureProtocol
import java.util.regex.Pattern
import okhttp3.Response
import okhttp3.k_2

internal class HeaderInterceptor(
    private val networkConfiguration: NetworkConfiguration
) : k_2 {

    override fun intercept(chain: k_2.a_2): Response {
        val request = chain.f()
        val builder = request.i()
        val pattern = Pattern.compile(networkConfiguration.headerPatternRegex)
        val endpoint = request.k().i()
        val endpointWithProtocol = endpoint.ensureProtocol()
        val matcher = pattern.matcher(endpointWithProtocol)
        if (matcher.matches()) {
            if (networkConfiguration.headerMapConfiguration.headers.isNotEmpty()) {
                // addHeadersIfAbsent changes this builder and returns it, so its result need not
                // be kept; builder.b() below already carries the additions.
                builder.addHeadersIfAbsent(networkConfiguration.headerMapConfiguration.headers)
            }
        }
        return chain.c(builder.b())
    }
}
