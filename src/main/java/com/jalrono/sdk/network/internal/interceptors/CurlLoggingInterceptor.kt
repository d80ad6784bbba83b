/*
 * Forwards the request first, then rebuilds a curl command from the object returned by
 * response.p0() and hands it to Timber.f, returning the response untouched. Because logging comes
 * after the call, a call that throws is never logged.
 */
package com.jalrono.sdk.network.internal.interceptors

import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Response
import okhttp3.k_2
import okio.Buffer
import timber.log.Timber

/**
 * An OkHttp interceptor which logs each request as an equivalent curl command.
 */
class CurlLoggingInterceptor : k_2 {

    @Throws(IOException::class)
    override fun intercept(chain: k_2.a_2): Response {
        val response: Response
        val request = chain.f()

        response = chain.c(request)

        val request2 = response.p0()

        var h = " -X " + request2.h()

        val headers = request2.f()
        var compressed = false
        for (i in 0 until headers.size) {
            val name = headers.d(i)
            val value = headers.j(i)
            // An Accept-Encoding header equal to gzip, in any letter case, sets the --compressed
            // flag; every header, that one included, is still emitted with -H.
            if ("Accept-Encoding".equals(name, ignoreCase = true) && "gzip".equals(value, ignoreCase = true)) {
                compressed = true
            }
            h += " -H '$name: $value'"
        }
        val requestBody = request2.a()
        if (requestBody != null) {
            val buffer = Buffer()
            requestBody.j(buffer)
            val contentType = requestBody.b()
            val charset: Charset =
                contentType?.c(UTF8) ?: UTF8
            // The body is decoded with the content type's charset, or UTF-8 when none is given,
            // and newlines are escaped as \n so it fits inside one $'...' argument.
            h += (" --data" + " $'" + buffer.D1(charset).replace("\n", "\\n") + "'")
        }
        // Prepends request2.k() in single quotes, with --compressed first when flagged, giving
        // curl --compressed '<k>' -X <h> -H ... --data ....
        h = (if (compressed) " --compressed " else " ") + "'" + request2.k() + "'" + h

        Timber.f("curl$h")

        return response
    }

    companion object {

        private val TAG = "Curl Logging"
        private val UTF8 = Charset.forName("UTF-8")
    }
}
