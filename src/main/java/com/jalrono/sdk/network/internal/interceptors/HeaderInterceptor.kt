/*
 * Adds the configured default headers to requests whose endpoint, after ensureProtocol, fully
 * matches headerPatternRegex. Every request, matching or not, is forwarded as a rebuilt copy.
 */
package com.jalrono.sdk.network.internal.interceptors

import com.jalrono.sdk.network.api.config.NetworkConfiguration
import com.jalrono.sdk.network.internal.extensions.addHeadersIfAbsent
import com.jalrono.sdk.network.internal.util.ensureProtocol
import java.util.regex.Pattern
import okhttp3.Interceptor
import okhttp3.Response

internal class HeaderInterceptor(
    private val networkConfiguration: NetworkConfiguration
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        val pattern = Pattern.compile(networkConfiguration.headerPatternRegex)
        val endpoint = request.url.host
        val endpointWithProtocol = endpoint.ensureProtocol()
        val matcher = pattern.matcher(endpointWithProtocol)
        if (matcher.matches()) {
            if (networkConfiguration.headerMapConfiguration.headers.isNotEmpty()) {
                // addHeadersIfAbsent changes this builder and returns it, so its result need not
                // be kept; builder.build() below already carries the additions.
                builder.addHeadersIfAbsent(networkConfiguration.headerMapConfiguration.headers)
            }
        }
        return chain.proceed(builder.build())
    }
}
