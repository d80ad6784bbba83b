/*
 * Prints a shell `curl` command equal to each outgoing request, so the request can be replayed by
 * hand. The companion object is the Ktor plugin. It hooks the send pipeline's State phase and
 * turns the request builder's method, URL, headers and text body into one multi-line command.
 */
package com.jalrono.sdk.trains.api.network.internal.interceptors

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpSendPipeline
import io.ktor.http.content.TextContent
import io.ktor.util.AttributeKey

public class CurlLoggingInterceptor {
    public companion object LoggingFeature : HttpClientPlugin<Unit, CurlLoggingInterceptor> {
        override val key: AttributeKey<CurlLoggingInterceptor> = AttributeKey("CurlLoggingInterceptor")

        override fun prepare(block: Unit.() -> Unit): CurlLoggingInterceptor {
            return CurlLoggingInterceptor()
        }

        override fun install(
            plugin: CurlLoggingInterceptor,
            scope: HttpClient,
        ) {
            // The interceptor never calls `proceed`, so the pipeline goes on once logging returns,
            // and each request is logged before it is sent.
            scope.sendPipeline.intercept(HttpSendPipeline.State) {
                logCurlCommand(context)
            }
        }

        private fun logCurlCommand(requestBuilder: HttpRequestBuilder) {
            val curlCommand = StringBuilder()

            curlCommand.append("curl -X ${requestBuilder.method.value} \"${requestBuilder.url.buildString()}\"")

            // to Add headers
            for (header in requestBuilder.headers.entries()) {
                // Each option goes after a backslash, a newline and a tab, so the shell reads the
                // lines as one command.
                curlCommand.append(" \\\n\t")
                curlCommand.append("-H \"${header.key}: ${header.value.joinToString(", ")}\"")
            }

            // to Add body if present
            val body = requestBuilder.body
            // Only `TextContent` bodies are printed; other body types leave out `--data-raw`.
            if (body is TextContent) {
                curlCommand.append(" \\\n\t")
                // Each single quote in the body ends the quoting, adds an escaped quote and starts
                // the quoting again, because the body is wrapped in single quotes.
                curlCommand.append("--data-raw '${body.text.replace("'", "'\\''")}'")
            }

            println(curlCommand.toString())
        }
    }
}
