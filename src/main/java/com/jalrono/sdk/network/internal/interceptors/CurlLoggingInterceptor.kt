/*
 * Forwards the request first, then rebuilds a curl command from the object returned by
 * response.request and hands it to Timber.f, returning the response untouched. Because logging comes
 * after the call, a call that throws is never logged.
 */
package com.jalrono.sdk.network.internal.interceptors

import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import timber.log.Timber

/**
 * An OkHttp interceptor which logs each request as an equivalent curl command.
 */
class CurlLoggingInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response: Response
        val request = chain.request()

        response = chain.proceed(request)

        val request2 = response.request

        var h = " -X " + request2.method

        val headers = request2.headers
        var compressed = false
        for (i in 0 until headers.size) {
            val name = headers.name(i)
            val value = headers.value(i)
            // An Accept-Encoding header equal to gzip, in any letter case, sets the --compressed
            // flag; every header, that one included, is still emitted with -H.
            if ("Accept-Encoding".equals(name, ignoreCase = true) && "gzip".equals(value, ignoreCase = true)) {
                compressed = true
            }
            h += " -H '$name: $value'"
        }
        val requestBody = request2.body
        if (requestBody != null) {
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            val contentType = requestBody.contentType()
            val charset: Charset =
                contentType?.charset(UTF8) ?: UTF8
            // The body is decoded with the content type's charset, or UTF-8 when none is given,
            // and newlines are escaped as \n so it fits inside one $'...' argument.
            h += (" --data" + " $'" + buffer.readString(charset).replace("\n", "\\n") + "'")
        }
        // Prepends request2.url in single quotes, with --compressed first when flagged, giving
        // curl --compressed '<url>' -X <method> -H ... --data ....
        h = (if (compressed) " --compressed " else " ") + "'" + request2.url + "'" + h

        Timber.f("curl$h")

        return response
    }

    companion object {

        private val TAG = "Curl Logging"
        private val UTF8 = Charset.forName("UTF-8")
    }
}
